/*
 * Adds fixed version, device, uid and sid values and a local-time timestamp, then signs them. The
 * signed string is uid, sid and ts, then orderId, policyId and applicationId when present, each
 * followed by a comma, and finally the MD5 of the secret. The MD5 of that whole string becomes
 * sig, so the signature depends on this order and on which ids are present. For example, with
 * orderId 55 it is "10001,API_APP_IOS,<ts>,55,<md5 of secret>".
 */
package com.prirator.xyzInsurance.manager.encodeParam;

import com.prirator.xyzInsurance.model.request.Request;
import com.xyz.sdk.http.HttpParams;
import com.xyz.sdk.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TestEncodeParamsImpl implements Request.OnEncodeParamsInterface {

    @Override
    public void encode(HttpParams params) {
        encodeRequestParams(params);
    }

    public static void encodeRequestParams(HttpParams params) {
        params.put("v", Code.v);
        params.put("deviceId", "00000000-0000-0000-0000-000000000000");
        params.put("uid", Code.uid);
        params.put("sid", Code.sid);

        // A new formatter on each call avoids sharing a SimpleDateFormat, which is not
        // thread-safe. It uses the default time zone.
        String ts = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        params.put("ts", ts);

        StringBuilder builder = new StringBuilder();
        builder.append(Code.uid);
        builder.append(",");
        builder.append(Code.sid);
        builder.append(",");
        builder.append(ts);
        builder.append(",");


        params.has("loginId");

        boolean hasOrderId = params.has("orderId");
        if(hasOrderId){
            builder.append(params.getStringVlaue("orderId"));
            builder.append(",");
        }

        boolean hasPolicyId = params.has("policyId");
        if(hasPolicyId){
            builder.append(params.getStringVlaue("policyId"));
            builder.append(",");
        }

        boolean hasApplicationId = params.has("applicationId");
        if(hasApplicationId){
            builder.append(params.getStringVlaue("applicationId"));
            builder.append(",");
        }

        // The secret enters only in hashed form, as the last element of the string.
        builder.append(StringUtils.md5(Code.appsecret));
        params.put("sig",StringUtils.md5(builder.toString()));
    }

    /**
     * Constants shared by the fixed parameters and the signature string.
     */
    public static class Code {
        // UID为代理人ID
        public static final String uid = "10001";
        public static final String sid = "API_APP_IOS";

        public static final String v = "1.0.2";

        public static final String appsecret = "YOUR_APP_SECRET";

    }
}
