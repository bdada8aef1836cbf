// Stand-in for com.google.android.gms.maps.model.Marker (play-services-maps 17): a marker placed on
// the stand-in map, with its position and title.
package com.google.android.gms.maps.model;

public final class Marker {
    private final LatLng position;
    private final String title;

    /** Stand-in only: made by GoogleMap.addMarker. */
    public Marker(MarkerOptions options) {
        this.position = options.getPosition();
        this.title = options.getTitle();
    }

    // Nothing draws the stand-in map, so there is no info window to open.
    public void showInfoWindow() {
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
