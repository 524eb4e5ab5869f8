// Stand-in for Google Play services maps (see README): the real map is drawn by the Google Play
// services app, which can't run here.
package com.google.android.gms.maps.model;

/**
 * No tilt or bearing, unlike Play services.
 */
public class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
