// Stand-in for the AMap SDK's UiSettings (com.amap.api.maps; see CameraUpdate): which map controls
// would be shown.
package com.amap.api.maps;

/**
 * Only stores flags; AMap's setters show or hide the map's controls.
 */
public class UiSettings {
    private boolean scaleControls;
    private boolean zoomControls = true;
    private boolean myLocationButton;

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControls = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }

    public boolean isScaleControlsEnabled() {
        return scaleControls;
    }

    public boolean isZoomControlsEnabled() {
        return zoomControls;
    }

    public boolean isMyLocationButtonEnabled() {
        return myLocationButton;
    }
}
