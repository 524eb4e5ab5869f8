// Stand-in for Google Play services maps (see README): the real map is drawn by the Google Play
// services app, which can't run here.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptorFactory {
    /**
     * The bitmap argument is ignored.
     */
    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor();
    }
}
