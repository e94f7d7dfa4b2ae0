// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry here serves.
// Written from the app's own calls; only what the app uses.
package com.baidu.mapapi.map;

/**
 * An icon for a map overlay, given by a drawable resource id.
 */
public class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
