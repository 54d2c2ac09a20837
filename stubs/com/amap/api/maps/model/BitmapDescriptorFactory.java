// Stand-in for the AMap SDK's BitmapDescriptorFactory (com.amap.api.maps.model; see LatLng).
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(null, resourceId);
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap, 0);
    }

    public static BitmapDescriptor defaultMarker() {
        // Carries no image in this stub; the AMap SDK gives its built-in marker icon.
        return new BitmapDescriptor(null, 0);
    }
}
