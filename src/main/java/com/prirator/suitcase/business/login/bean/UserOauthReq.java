/*
 * Carries the parameters of a third-party login request: the platform type, the id from that
 * platform, profile data and device details. Only nickName and the four device fields are
 * URL-encoded in UTF-8 when set. openId, picUrl, addr, email and deviceToken are stored as given.
 * Getters return the stored form, so the encoded fields come back already escaped.
 */
package com.prirator.suitcase.business.login.bean;

import com.prirator.suitcase.common.annotation.RequestObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

@RequestObject(hwPath = "/user/oauth", hwUrl = "http://api.suitcase.example", havePara = true, hasSuffix = true)
public class UserOauthReq {

    //第三方平台类型
    private int userSrc;
    //从第三方平台获取的key值
    private String openId;
    //昵称
    private String nickName;
    //头像图片地址
    private String picUrl;
    //性别
    private int gender;
    //住址
    private String addr;
    //email
    private String email;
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

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public int getUserSrc() {
        return userSrc;
    }

    /**
     * userSrc is an int code for the third-party platform and reads 0 if never set.
     */
    public void setUserSrc(int userSrc) {
        this.userSrc = userSrc;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getNickName() {
        return nickName;
    }

    /**
     * Stores the UTF-8 URL-encoded nickname. "Tom Lee" becomes "Tom+Lee", and each non-ASCII
     * character becomes the %XX escapes of its UTF-8 bytes. A null nickname throws
     * NullPointerException, which is not caught.
     */
    public void setNickName(String nickName) {
        try {
            this.nickName = URLEncoder.encode(nickName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public String getPicUrl() {
        return picUrl;
    }

    /**
     * Stored as given. Unlike nickName, the picture address is not URL-encoded here.
     */
    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getGender() {
        return gender;
    }

    /**
     * gender is a plain int and reads 0 when never set.
     */
    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getAddr() {
        return addr;
    }

    /**
     * The address is stored unencoded, even though it may contain spaces.
     */
    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobModel() {
        return mobModel;
    }

    /**
     * Encoded in UTF-8 like nickName. For example, "Galaxy S8" becomes "Galaxy+S8".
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

    /**
     * The resolution string is encoded as well; characters such as "*" pass through URLEncoder
     * unchanged.
     */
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
     * The device number is URL-encoded before storage, so reserved characters become %XX escapes.
     */
    public void setDeviceNo(String deviceNo) {
        try {
            this.deviceNo = URLEncoder.encode(deviceNo, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

}
