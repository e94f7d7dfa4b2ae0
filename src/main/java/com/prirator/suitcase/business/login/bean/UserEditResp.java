package com.prirator.suitcase.business.login.bean;

import com.prirator.suitcase.bean.pub.RespBase;
import com.prirator.suitcase.common.annotation.FieldProp;
import com.prirator.suitcase.common.annotation.ResponseObject;

import java.util.ArrayList;

/**
 * Answer to the profile edit request: result 0 on success, otherwise the server's error messages.
 */
@ResponseObject(xyzPattern = true)
public class UserEditResp extends RespBase {

    //返回状态标志
    @FieldProp
    private int result = 1;
    //错误信息
    @FieldProp(type = "list")
    private ArrayList<String> errMsg;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public ArrayList<String> getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(ArrayList<String> errMsg) {
        this.errMsg = errMsg;
    }
}
