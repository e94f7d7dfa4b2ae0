package com.prirator.xyzInsurance.common.alipay;

/**
 * Merchant settings for paying through the Alipay client: the partner id, the seller account and
 * the merchant's RSA private key (PKCS#8, Base64). None is configured in this build, so the client
 * payment stays off.
 */
public class Config {

    /** 合作者身份ID */
    public static final String PARTNER = "";

    /** 收款支付宝账号 */
    public static final String SELLER = "";

    /** 商户私钥，pkcs8格式 */
    public static final String RSA_PRIVATE = "";

    /**
     * The client payment can only run with a partner, a seller and a private key set.
     */
    public static boolean enable() {
        return PARTNER.length() > 0 && SELLER.length() > 0 && RSA_PRIVATE.length() > 0;
    }
}
