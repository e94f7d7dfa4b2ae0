// Stand-in for ShareSDK (cn.sharesdk), which no registry here serves.
// Written from the app's own calls; only what the app uses.
package cn.sharesdk.tencent.weibo;

import cn.sharesdk.framework.Platform;

/**
 * The Tencent Weibo platform.
 */
public class TencentWeibo extends Platform {

    public static final String NAME = "TencentWeibo";

    @Override
    public String getName() {
        return NAME;
    }
}
