// Stand-in for the AMap SDK's Marker (com.amap.api.maps.model; see LatLng): a marker on an AMap.
// The map draws nothing; the marker keeps its state, and showInfoWindow puts the map's info
// window view over the map view.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public class Marker {
    private static int nextId;

    private final AMap map;
    private final String id;
    private LatLng position;
    private String title;
    private String snippet;
    private float rotateAngle;
    private boolean visible;
    private Object object;
    private boolean removed;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        synchronized (Marker.class) {
            this.id = "Marker" + (++nextId);
        }
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
        this.visible = options.isVisible();
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        // A shown info window is not moved to the new position in this stub, as it would be in the
        // AMap SDK.
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public void setRotateAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void showInfoWindow() {
        if (!removed) {
            map.showInfoWindow(this);
        }
    }

    public void hideInfoWindow() {
        map.hideInfoWindow(this);
    }

    public boolean isInfoWindowShown() {
        return map.isInfoWindowShown(this);
    }

    public void remove() {
        removed = true;
        map.removeMarker(this);
    }

    public void destroy() {
        remove();
    }
}
