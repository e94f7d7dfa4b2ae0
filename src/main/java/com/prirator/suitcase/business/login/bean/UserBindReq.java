package com.prirator.suitcase.business.login.bean;

import com.prirator.suitcase.common.annotation.RequestObject;

/**
 * Binds a mobile number and password to an existing (third-party) user, checked by the SMS code.
 */
@RequestObject(hwPath = "/user/bind", hwUrl = "https://api.suitcase.example", havePara = true, hasSuffix = true)
public class UserBindReq {

    //用户id
    private String userId;

    //手机号码
    private String mobile;

    //密码
    private String password;

    //短信验证码
    private String code;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
