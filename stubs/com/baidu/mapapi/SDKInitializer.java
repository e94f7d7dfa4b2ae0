// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry here serves.
// Written from the app's own calls; only what the app uses.
package com.baidu.mapapi;

import android.content.Context;

/**
 * One-time setup of the map module.
 */
public class SDKInitializer {

    private SDKInitializer() {
    }

    /**
     * The stand-in map draws nothing and loads no native engine, so there is nothing to set up.
     */
    public static void initialize(Context context) {
    }
}
