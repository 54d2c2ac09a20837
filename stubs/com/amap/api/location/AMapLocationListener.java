// Stand-in for the AMap location SDK's AMapLocationListener (com.amap.api.location, old 2.x SDK,
// not served).
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
    void onLocationChanged(AMapLocation location);
}
