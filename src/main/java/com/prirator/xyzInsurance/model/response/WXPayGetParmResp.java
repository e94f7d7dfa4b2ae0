/*
 * Turns the WeChat pay parameters the server returns into the PayReq that the WeChat SDK sends to
 * the WeChat app. validate checks the first response entry, and parseToPayReq copies that same
 * entry field by field into a new PayReq. Any further entries are ignored. parseToPayReq does not
 * call validate itself, so on a reply that fails validation it can return a PayReq with null
 * fields.
 */
package com.prirator.xyzInsurance.model.response;

import com.prirator.xyzInsurance.utils.XYZUtils;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.List;

/**
 * Reply of the WeChat pay parameter request: the server-signed parameters of a WeChat payment in
 * the first response entry.
 */
public class WXPayGetParmResp extends com.xyz.sdk.http.Response {
    private static final long serialVersionUID = 1L;

    /**
     * The reply's entries. This may be null or empty when the server sent none.
     */
    private List<Response> response;

    public List<Response> getResponse() {
        return response;
    }

    public void setResponse(List<Response> response) {
        this.response = response;
    }

    /**
     * Copies the first entry's parameters into a WeChat PayReq. Returns null when there is no
     * entry.
     */
    public PayReq parseToPayReq() {
        if (XYZUtils.isEmpty(response)) {
            return null;
        }
        // Each PayReq field takes the entry's value exactly as it is, including null, with no
        // check or conversion.
        Response parm = response.get(0);
        PayReq req = new PayReq();
        req.appId = parm.getAppId();
        req.partnerId = parm.getPartnerId();
        req.prepayId = parm.getPrepayId();
        // The PayReq field is named packageValue because package is a Java keyword and cannot name
        // a field.
        req.packageValue = parm.getPackageValue();
        req.nonceStr = parm.getNonceStr();
        req.timeStamp = parm.getTimeStamp();
        req.sign = parm.getSign();
        return req;
    }

    /**
     * One entry of the reply.
     */
    public static class Response extends BaseResponse {
        private static final long serialVersionUID = 1L;
        private String appId;
        private String partnerId;
        private String prepayId;
        private String packageValue;
        private String nonceStr;
        private String timeStamp;
        private String sign;

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getPartnerId() {
            return partnerId;
        }

        public void setPartnerId(String partnerId) {
            this.partnerId = partnerId;
        }

        public String getPrepayId() {
            return prepayId;
        }

        public void setPrepayId(String prepayId) {
            this.prepayId = prepayId;
        }

        public String getPackageValue() {
            return packageValue;
        }

        public void setPackageValue(String packageValue) {
            this.packageValue = packageValue;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public void setNonceStr(String nonceStr) {
            this.nonceStr = nonceStr;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public void setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }

    /**
     * Passes only when the first entry carries a prepay id and a signature.
     */
    @Override
    public boolean validate() {
        // This check comes before get(0), which would throw on an empty list.
        if (XYZUtils.isEmpty(response)) {
            return false;
        }
        Response parm = response.get(0);
        // An empty string fails the same way as null. appId, partnerId, nonceStr, timeStamp and
        // packageValue are not checked here.
        return !XYZUtils.isEmpty(parm.getPrepayId()) && !XYZUtils.isEmpty(parm.getSign());
    }
}
