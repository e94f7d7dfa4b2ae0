/*
 * Wraps one UserInfo for another user's profile detail behind a single getter and setter; it stays
 * null until set.
 */
package com.prirator.suitcase.bean.network.response;

import com.prirator.suitcase.bean.db.UserInfo;

/**
 * description:浏览其他用户个人信息的返回结果对象
 */
public class UCBrowseOtherUserInfoResp {

    private UserInfo userDetail;

    public UserInfo getUserDetail() {
        return userDetail;
    }

    public void setUserDetail(UserInfo userDetail) {
        this.userDetail = userDetail;
    }
}
