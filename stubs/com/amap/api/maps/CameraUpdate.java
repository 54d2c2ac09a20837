// Stand-in for the AMap SDK's CameraUpdate (com.amap.api.maps, not usable here: the served map SDK
// needs native GL libraries and a key): a change of the camera, applied by AMap.moveCamera.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public abstract class CameraUpdate {
    /** The camera after this change; view is the map's size in pixels. */
    abstract CameraPosition apply(CameraPosition current, int viewWidth, int viewHeight);
}
