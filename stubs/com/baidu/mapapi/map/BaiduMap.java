// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry here serves.
// Written from the app's own calls; only what the app uses.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * The state of one map: type, centre, zoom level and the overlays added to it, in the order
 * they were added.
 */
public class BaiduMap {

    /**
     * Zoom level of a new map.
     */
    private static final float DEFAULT_ZOOM = 12f;

    private final List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();
    private final UiSettings uiSettings = new UiSettings();
    private int mapType = 1;
    private boolean myLocationEnabled;
    private LatLng center;
    private float zoom = DEFAULT_ZOOM;

    BaiduMap() {
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
    }

    /**
     * Applies the update: a centre update moves the centre, a zoom update adds its step to the
     * current zoom level.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        if (update.getTarget() != null) {
            center = update.getTarget();
        }
        zoom += update.getZoomDelta();
    }

    /**
     * Adds a marker or line to the map.
     */
    public void addOverlay(OverlayOptions options) {
        overlays.add(options);
    }

    /**
     * The centre and zoom level the updates applied so far have led to.
     */
    public MapStatus getMapStatus() {
        return new MapStatus(center, zoom);
    }

    /**
     * The markers and lines added so far, in the order they were added.
     */
    public List<OverlayOptions> getOverlays() {
        return new ArrayList<OverlayOptions>(overlays);
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }
}
