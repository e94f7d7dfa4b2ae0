/*
 * Gives each request subclass a parameter set that is built once, plus a static step that adds the
 * shared fields and a signature. getParams creates the HttpParams on first use and lets the
 * subclass fill it through buildRequestParams. encodeRequestParams is separate from getParams: it
 * stamps version, device id, uid, sid and time into a given set and then computes sig from them.
 */
package com.xyz.sdk.http;

import com.xyz.sdk.XYZSDKManager;
import com.xyz.sdk.utils.StringUtils;
import com.xyz.sdk.utils.XYZSdkUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 请求参数的基类 处理公共请求参数
 */
public abstract class HttpRequest extends XYZUrl {


    /**
     * Built on the first getParams call and kept; later calls return the same object without
     * rebuilding it.
     */
    HttpParams params;
    @Override
    public HttpParams getParams() {
        if(params==null){
            params=new HttpParams();
            buildRequestParams(params);
        }
        return params;
    }

    /**
     * 使用签名加密
     * @param params 构造的请求参数
     */
    public static void encodeRequestParams(HttpParams params){
        params.put("v",Code.v);
        // Depends on XYZSDKManager.init having run, or getContext throws.
        params.put("deviceId", XYZSdkUtils.getOnlyDeviceId(XYZSDKManager.getContext()));
        params.put("uid",Code.uid);
        params.put("sid",Code.sid);
        // Formatted in the device's default time zone to the second; the same string goes into
        // both ts and the signed text.
        String time=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        params.put("ts",time);

        /**
         * 格式：uid,sid,ts,[loginId,][orderId,][policyId,][applicationId,] 后接md5(appsecret)，整体再取md5
         */
        StringBuilder builder=new StringBuilder();
        builder.append(Code.uid+",");
        builder.append(Code.sid+",");
        //ts
        builder.append(time+",");
        // Optional fields are read from params, so they must be put before this call; they join in
        // this fixed order, e.g. with only orderId "9" the text is uid,sid,ts,9, followed by md5
        // of the secret.
        if(params.has("loginId")){
            builder.append(params.getStringVlaue("loginId")+",");
        }
        if(params.has("orderId")){
            builder.append(params.getStringVlaue("orderId")+",");
        }
        if(params.has("policyId")){
            builder.append(params.getStringVlaue("policyId")+",");
        }

        if(params.has("applicationId")){
            builder.append(params.getStringVlaue("applicationId")+",");
        }
        // The secret itself is not put into params; only the md5 of the whole joined text goes
        // out, as sig.
        builder.append(StringUtils.md5(Code.appsecret));
        String sig= StringUtils.md5(builder.toString());
        params.put("sig",sig);



    }

    /**
     * 由子类填充各自的请求参数
     */
    protected abstract void buildRequestParams(HttpParams params);


    /**
     * Fixed values shared by every signed request.
     */
    public static class Code {
        /***
         * 接口版本号
         */
        public static final String v="1.0.2";
        /***
         * 用户ID
         */
        public static final String uid="YOUR_APP_ID";
        /***
         * 自定义类型
         */
        public static final String sid="API_APP_AND";
        /***
         * 签名所用的密钥
         */
        public static final String appsecret="YOUR_APP_SECRET";
    }



}
