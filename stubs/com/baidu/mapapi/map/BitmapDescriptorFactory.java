// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry here serves.
// Written from the app's own calls; only what the app uses.
package com.baidu.mapapi.map;

/**
 * Makes {@link BitmapDescriptor}s.
 */
public class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
