// Stand-in for Google Play services maps (see README): the real map is drawn by the Google Play
// services app, which can't run here.
package com.google.android.gms.maps.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        // Kept as given; Play services clamps latitude.
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
