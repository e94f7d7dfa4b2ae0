/*
 * Carries the query parameters for asking for a new verification code: a key, the image code the
 * user typed, a mobile number and an SMS type. Unlike the upload request, it does not extend
 * ReqBase. Its annotation only sets the path, host, havePara and hasSuffix.
 */
package com.prirator.suitcase.business.login.bean;

import com.prirator.suitcase.common.annotation.RequestObject;

@RequestObject(hwPath = "/user/newCode/get", hwUrl = "http://api.suitcase.example", havePara = true, hasSuffix = true)
public class UserCodeGetReq {
    //key值
    private String key;
    //图片动态验证码
    private String imgCode;
    //手机号码
    private String mobile;
    //手机短信类型
    private int smsType;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getImgCode() {
        return imgCode;
    }

    public void setImgCode(String imgCode) {
        this.imgCode = imgCode;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * smsType is a primitive, so it reads 0 when never set.
     */
    public int getSmsType() {
        return smsType;
    }

    public void setSmsType(int smsType) {
        this.smsType = smsType;
    }
}
