// Stand-in for com.google.android.gms.maps.OnMapReadyCallback (play-services-maps 17): the maps AAR
// is not on the class path because its map renderer cannot run under Robolectric.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
