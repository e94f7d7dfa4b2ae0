package com.prirator.suitcase.business.login.bean;

import com.prirator.suitcase.common.annotation.RequestObject;

/**
 * Registers a new user with mobile number, password and the SMS code sent to that number.
 */
@RequestObject(hwPath = "/user/register", hwUrl = "https://api.suitcase.example", havePara = true, hasSuffix = true)
public class UserRegisterReq {

    //手机号码
    private String mobile;

    //密码
    private String password;

    //短信验证码
    private String code;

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
