// Stand-in for ShareSDK (cn.sharesdk), which no registry here serves.
// Written from the app's own calls; only what the app uses.
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

/**
 * The QQ platform.
 */
public class QQ extends Platform {

    public static final String NAME = "QQ";

    @Override
    public String getName() {
        return NAME;
    }
}
