/*
 * Callback interface receiving logout events and updated user info from BaseSubject notifications.
 */
package com.prirator.suitcase.business.observer;

import com.prirator.suitcase.bean.db.UserInfo;

public interface UserObserver extends BaseObserver {

    /**
     * 登出成功
     */
    public void  loginOut();

    /**
     * 用户信息发生改变
     */
    public void userInfoChange(UserInfo userInfo);
}
