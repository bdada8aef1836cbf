// Stand-in for com.google.android.gms.maps.model.BitmapDescriptor (play-services-maps 17): names the
// image a marker is drawn with (here a drawable resource id).
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /** Stand-in only: the drawable resource the marker is drawn with. */
    public int getResourceId() {
        return resourceId;
    }
}
