// Stand-in for Google Play services maps (see README): the real map is drawn by the Google Play
// services app, which can't run here.
package com.google.android.gms.maps.model;

/** Nothing is drawn, so the image itself is not kept. */
public class BitmapDescriptor {
}
