/*
 * Carries the parameters of a login request. Mobile, password and deviceToken are stored exactly
 * as given. The setters for mobModel, mobOs, mobRes and deviceNo store a UTF-8 URL-encoded copy
 * instead, and their getters return that encoded form, so the values should not be encoded again.
 */
package com.prirator.suitcase.business.login.bean;

import com.prirator.suitcase.common.annotation.RequestObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

@RequestObject(hwPath = "/user/login", hwUrl = "https://api.suitcase.example", havePara = true, hasSuffix = true)
public class UserLoginReq {
    //手机号码
    private String mobile;
    //密码
    private String password;
    //手机型号
    private String mobModel;
    //手机操作系统
    private String mobOs;
    //手机屏幕分辨率
    private String mobRes;
    //手机唯一标识号
    private String deviceNo;

    private String deviceToken;

    public String getDeviceToken() {
        return deviceToken;
    }

    /**
     * Stored without encoding, unlike the device fields below.
     */
    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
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

    /**
     * Stored as given, with no encoding or hashing here.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public String getMobModel() {
        return mobModel;
    }

    /**
     * Stores the URL-encoded value, so "Galaxy S8" becomes "Galaxy+S8". A null argument makes
     * URLEncoder throw NullPointerException, which is not caught here.
     */
    public void setMobModel(String mobModel) {
        try {
            this.mobModel = URLEncoder.encode(mobModel, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public String getMobOs() {
        return mobOs;
    }

    /**
     * Encoded in the same way as mobModel. For example, a space in the OS string becomes "+".
     */
    public void setMobOs(String mobOs) {
        try {
            this.mobOs = URLEncoder.encode(mobOs, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public String getMobRes() {
        return mobRes;
    }

    public void setMobRes(String mobRes) {
        try {
            this.mobRes = URLEncoder.encode(mobRes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    /**
     * Encoded like the other device fields, so any reserved characters in the identifier become
     * %XX escapes.
     */
    public void setDeviceNo(String deviceNo) {
        try {
            this.deviceNo = URLEncoder.encode(deviceNo, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

}
