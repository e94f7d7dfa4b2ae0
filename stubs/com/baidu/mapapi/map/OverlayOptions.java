// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry here serves.
// Written from the app's own calls; only what the app uses.
package com.baidu.mapapi.map;

/**
 * Common type of everything that can be added to a {@link BaiduMap} as an overlay.
 */
public abstract class OverlayOptions {
}
