// Stand-in for com.google.android.gms.maps.CameraUpdate (play-services-maps 17): a camera move the
// app asks for, kept as data (the bounds to fit) since nothing renders it.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    private final LatLngBounds bounds;

    CameraUpdate(LatLngBounds bounds) {
        this.bounds = bounds;
    }

    /** Stand-in only: the bounds the camera is asked to fit. */
    public LatLngBounds getBounds() {
        return bounds;
    }
}
