// Stand-in for the WeChat SDK under its old package (com.tencent.mm.sdk), which no registry here
// serves. Written from the app's own calls; only what the app uses.
package com.tencent.mm.sdk.modelpay;

/**
 * A request to pay through the WeChat app, filled from the server's pay parameters.
 */
public class PayReq {

    /**
     * The app id registered with WeChat.
     */
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    /**
     * The server's signature over the other values.
     */
    public String sign;
}
