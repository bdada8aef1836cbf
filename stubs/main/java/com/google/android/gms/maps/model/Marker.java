// Stand-in for com.google.android.gms.maps.model.Marker (play-services-maps 17): a marker placed on
// the stand-in map, with whether its info window (title) is shown.
package com.google.android.gms.maps.model;

public final class Marker {
    private final LatLng position;
    private final BitmapDescriptor icon;
    private final String title;
    private boolean infoWindowShown;

    /** Stand-in only: made by GoogleMap.addMarker. */
    public Marker(MarkerOptions options) {
        this.position = options.getPosition();
        this.icon = options.getIcon();
        this.title = options.getTitle();
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    /** Stand-in only: the icon the marker is drawn with. */
    public BitmapDescriptor getIcon() {
        return icon;
    }
}
