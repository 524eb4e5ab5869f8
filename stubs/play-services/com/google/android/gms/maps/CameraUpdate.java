// Stand-in for Google Play services maps (see README): the real map is drawn by the Google Play
// services app, which can't run here.
// A camera move: a target and a zoom, or NaN to keep the current zoom.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
