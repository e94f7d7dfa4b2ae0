package com.prirator.suitcase.business.login.other;

import cn.sharesdk.framework.Platform;

/**
 * The Laiwang platform, registered with ShareSDK by the login screen.
 */
public class Laiwang extends Platform {

    public static final String NAME = "Laiwang";

    @Override
    public String getName() {
        return NAME;
    }
}
