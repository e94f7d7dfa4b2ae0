// Stand-in for the WeChat SDK under its old package (com.tencent.mm.sdk), which no registry here
// serves. Written from the app's own calls; only what the app uses.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * The app's channel to the WeChat app.
 */
public interface IWXAPI {

    /**
     * Registers this app with WeChat under appId; true when WeChat accepted it.
     */
    boolean registerApp(String appId);

    /**
     * Hands the request to WeChat; true when WeChat took it.
     */
    boolean sendReq(PayReq req);
}
