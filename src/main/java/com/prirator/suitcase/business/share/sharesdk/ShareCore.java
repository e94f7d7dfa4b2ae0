package com.prirator.suitcase.business.share.sharesdk;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;

/**
 * 分享核心: turns the share values a proxy collected (text, title, imagePath, url, shareType ...)
 * into share parameters and hands them to the platform; the result reaches the platform's own
 * action listener.
 */
public class ShareCore {

    /**
     * @return false when there is no platform to share to
     */
    public boolean share(Platform platform, HashMap<String, Object> data) {
        if (platform == null) {
            return false;
        }
        Platform.ShareParams shareParams = new Platform.ShareParams(data);
        platform.share(shareParams);
        return true;
    }
}
