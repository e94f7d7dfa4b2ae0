/*
 * Builds the confirmation step for an existing order: it names the order, the logged-in user, a
 * coupon number and the amount of points used, all as strings.
 */
package com.prirator.xyzInsurance.model.request;

import com.xyz.sdk.http.HttpParams;

public class OrderConfirmReq extends Request {

    private static final long serialVersionUID = 1L;
    private String loginId;
    private String orderId;
    private String couponNo;
    private String usedPointsAmt;

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setCouponNo(String couponNo) {
        this.couponNo = couponNo;
    }

    public void setUsedPointsAmt(String usedPointsAmt) {
        this.usedPointsAmt = usedPointsAmt;
    }

    @Override
    protected void buildParamss(HttpParams params) {
        // All four keys are put with no check, so an unset coupon or points amount is passed to
        // put as null rather than left out.
        params.put("loginId", loginId);
        params.put("orderId", orderId);
        params.put("couponNo", couponNo);
        params.put("usedPointsAmt", usedPointsAmt);
    }

    @Override
    public String getApi() {
        return "https://api.insure-app.example/order/confirm";
    }

}
