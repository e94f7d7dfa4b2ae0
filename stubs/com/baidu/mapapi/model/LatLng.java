// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry here serves.
// Written from the app's own calls; only what the app uses.
package com.baidu.mapapi.model;

/**
 * An immutable point given as latitude and longitude in degrees.
 */
public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
