// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry here serves.
// Written from the app's own calls; only what the app uses.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * One change of the map's view: a new centre, or a zoom step relative to the current level.
 * Made by {@link MapStatusUpdateFactory} and applied by {@link BaiduMap#animateMapStatus}.
 */
public class MapStatusUpdate {

    private final LatLng target;
    private final float zoomDelta;

    MapStatusUpdate(LatLng target, float zoomDelta) {
        this.target = target;
        this.zoomDelta = zoomDelta;
    }

    /**
     * The new centre, or null when this update only zooms.
     */
    LatLng getTarget() {
        return target;
    }

    float getZoomDelta() {
        return zoomDelta;
    }
}
