package com.prirator.xyzInsurance.common;

import com.prirator.xyzInsurance.manager.picasso.PicassoProxy;

/**
 * Hosts of the insurance shop. Image paths the server sends are relative to the image host.
 */
public class HOST {

    /** 图片服务器 */
    public static final String IMG = PicassoProxy.img_picasso_official;

    /**
     * A path starting with "/" gets the image host prepended, an empty one gives the host, and a
     * full address is returned unchanged.
     */
    public static String getImgUrl(String url) {
        return PicassoProxy.getCompleteUrl(url, IMG);
    }
}
