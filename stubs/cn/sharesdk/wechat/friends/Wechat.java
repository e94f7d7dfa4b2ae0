// Stand-in for ShareSDK (cn.sharesdk), which no registry here serves.
// Written from the app's own calls; only what the app uses.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

/**
 * The WeChat (friends) platform.
 */
public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    @Override
    public String getName() {
        return NAME;
    }
}
