package com.prirator.suitcase.business.login.bean;

import com.prirator.suitcase.common.annotation.RequestObject;

/**
 * Saves changes to the user's profile. Only the fields that were set are sent: unset fields stay
 * null, and HttpHandler leaves null fields out of the query.
 */
@RequestObject(hwPath = "/user/edit", hwUrl = "http://api.suitcase.example", havePara = true, hasSuffix = true)
public class UserEditReq {

    //用户id
    private String userId;

    //登录token
    private String token;

    //昵称
    private String nickName;

    //头像图片地址
    private String picUrl;

    //性别
    private Integer gender;

    //住址id
    private Integer addrId;

    //email
    private String email;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public Integer getAddrId() {
        return addrId;
    }

    public void setAddrId(int addrId) {
        this.addrId = addrId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
