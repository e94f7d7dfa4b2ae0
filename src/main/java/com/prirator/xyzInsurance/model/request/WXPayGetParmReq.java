/*
 * Requests payment parameters for an order, using fixed payType and tradeType values alongside the
 * orderId.
 */
package com.prirator.xyzInsurance.model.request;

import com.xyz.sdk.http.HttpParams;

public class WXPayGetParmReq extends Request {
    private String orderId;

    public static String getPayAmt() {
        // Returns an empty string until an amount has been set.
        return payAmt == null ? "" : payAmt;
    }

    private String payType = "28";
    private String tradeType = "APP";

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    // shared across instances so it can be read statically after the request
    private static String payAmt;

    /**
     * This instance method writes the static field, so the latest call from any instance wins; the
     * amount is also never put into the request parameters.
     */
    public void setPayAmt(String payAmt) {
        WXPayGetParmReq.payAmt = payAmt;
    }

    @Override
    protected void buildParamss(HttpParams params) {

        params.put("payType", payType);
        params.put("tradeType", tradeType);
        params.put("orderId", orderId);
    }

    @Override
    public String getApi() {
        return "https://api.insure-app.example/payment/pay";
    }
}
