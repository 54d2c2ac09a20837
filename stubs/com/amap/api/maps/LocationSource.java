// Stand-in for the AMap SDK's LocationSource (com.amap.api.maps; see CameraUpdate): what feeds
// the map its own location.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
