// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry here serves.
// Written from the app's own calls; only what the app uses.
package com.baidu.mapapi.map;

/**
 * The gesture and control settings of a {@link BaiduMap}. The app only obtains it.
 */
public class UiSettings {

    UiSettings() {
    }
}
