/*
 * Builds an order cancellation from orderId and the proxy userId, with loginId written as a fixed
 * literal rather than through a setter.
 */
package com.prirator.xyzInsurance.model.request;

import com.xyz.sdk.http.HttpParams;

public class OrderCancelReq extends Request {


    private static final long serialVersionUID = 1L;

    private String orderId;
    private String userId;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    protected void buildParamss(HttpParams params) {
        params.put("orderId", orderId);
        params.put("loginId", "");
        // userId is put even when it was never set, unlike OrderAddReq, which skips it when empty.
        params.put("userId", userId);//代购用户ID
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String getApi() {
        return "https://api.insure-app.example/order/cancel";
    }
}
