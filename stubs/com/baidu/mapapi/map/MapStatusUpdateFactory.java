// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry here serves.
// Written from the app's own calls; only what the app uses.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Makes {@link MapStatusUpdate}s.
 */
public class MapStatusUpdateFactory {

    private MapStatusUpdateFactory() {
    }

    /**
     * Moves the centre to the point and keeps the zoom level.
     */
    public static MapStatusUpdate newLatLng(LatLng latLng) {
        return new MapStatusUpdate(latLng, 0f);
    }

    /**
     * Changes the zoom level by amount: positive zooms in, negative zooms out.
     */
    public static MapStatusUpdate zoomBy(float amount) {
        return new MapStatusUpdate(null, amount);
    }
}
