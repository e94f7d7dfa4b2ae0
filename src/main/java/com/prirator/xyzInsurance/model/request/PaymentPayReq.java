/*
 * Builds a payment call for an order and chooses the endpoint from the pay type.
 */
package com.prirator.xyzInsurance.model.request;

import com.xyz.sdk.http.HttpParams;

public class PaymentPayReq extends Request {

    private static final long serialVersionUID = 1L;
    private String loginId;
    private String orderId;
    private String payAmt;
    private String payType;
    private String payPassword;

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPayAmt(String payAmt) {
        this.payAmt = payAmt;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPayPassword(String payPassword) {
        this.payPassword = payPassword;
    }

    @Override
    protected void buildParamss(HttpParams params) {
        params.put("loginId", loginId);
        params.put("orderId", orderId);
        params.put("payAmt", payAmt);
        params.put("payType", payType);
        // The password key is left out when no password was set, so such a request sends only the
        // other four keys.
        if (payPassword != null)
            params.put("payPassword", payPassword);
    }

    @Override
    public String getApi() {
        // Only the exact string "15" selects the tbpay endpoint; any other value, including null,
        // falls through to the general pay endpoint. Because getApi reads payType, the type must
        // be set before the endpoint is asked for.
        if ("15".equals(payType))
            return "https://api.insure-app.example/payment/tbpay";
        return "https://api.insure-app.example/payment/pay";
    }
}
