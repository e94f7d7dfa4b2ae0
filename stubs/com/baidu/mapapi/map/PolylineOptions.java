// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry here serves.
// Written from the app's own calls; only what the app uses.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * A line joining points in list order. The setters return this so calls can be chained.
 */
public class PolylineOptions extends OverlayOptions {

    private final List<LatLng> points = new ArrayList<LatLng>();
    private int color;

    /**
     * Replaces the points with a copy of the given list.
     */
    public PolylineOptions points(List<LatLng> points) {
        this.points.clear();
        this.points.addAll(points);
        return this;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<LatLng>(points);
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }
}
