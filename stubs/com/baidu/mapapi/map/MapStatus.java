// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry here serves.
// Written from the app's own calls; only what the app uses.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * What a {@link BaiduMap} shows now: its centre (null until one is set) and zoom level.
 */
public class MapStatus {

    public final LatLng target;
    public final float zoom;

    MapStatus(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
