// Stand-in for com.google.android.gms.maps.MapsInitializer (play-services-maps 17). The stand-in map
// needs no renderer to be loaded, so initializing always succeeds (0, as ConnectionResult.SUCCESS).
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

    private MapsInitializer() {
    }

    public static synchronized int initialize(Context context) {
        return 0;
    }
}
