// Stand-in for com.google.android.gms.maps.model.BitmapDescriptor (play-services-maps 17): the
// image a marker is drawn with. Nothing draws the stand-in map's markers, so it holds nothing.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
