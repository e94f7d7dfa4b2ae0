/*
 * Holds the reply to a third-party login call. It has a result flag that starts at 1, error
 * messages marked as a FieldProp list, and the user's UserInfo in the field named response. That
 * field is exposed through getUserInfo and setUserInfo.
 */
package com.prirator.suitcase.business.login.bean;

import com.prirator.suitcase.bean.db.UserInfo;
import com.prirator.suitcase.bean.pub.RespBase;
import com.prirator.suitcase.common.annotation.FieldProp;
import com.prirator.suitcase.common.annotation.ResponseObject;

import java.util.ArrayList;

@ResponseObject(xyzPattern = true)
public class UserOauthResp extends RespBase {

    //返回状态标志
    @FieldProp
    private int result = 1;
    //错误信息
    @FieldProp(type = "list")
    private ArrayList<String> errMsg;
    //响应的用户信息
    @FieldProp
    private UserInfo response;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    /**
     * The accessor is named for UserInfo, but it reads the field named response, which is the one
     * carrying the FieldProp mark.
     */
    public UserInfo getUserInfo() {
        return response;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.response = userInfo;
    }

    public ArrayList<String> getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(ArrayList<String> errMsg) {
        this.errMsg = errMsg;
    }

}
