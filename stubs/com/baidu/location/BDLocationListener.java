// Stand-in for the Baidu location SDK (com.baidu.location), which no registry here serves.
// Written from the app's own calls; only what the app uses.
package com.baidu.location;

/**
 * Receives location fixes.
 */
public interface BDLocationListener {

    /**
     * Called with each new fix.
     */
    void onReceiveLocation(BDLocation location);
}
