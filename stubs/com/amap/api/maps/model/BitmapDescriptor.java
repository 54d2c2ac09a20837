// Stand-in for the AMap SDK's BitmapDescriptor (com.amap.api.maps.model; see LatLng): a marker
// icon.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {
    private final Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    /** The icon's bitmap, or null when it was given as a resource. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /** The icon's drawable resource, or 0. */
    public int getResourceId() {
        return resourceId;
    }
}
