package com.prirator.suitcase.business.login.bean;

import com.prirator.suitcase.bean.pub.RespBase;
import com.prirator.suitcase.common.annotation.FieldProp;
import com.prirator.suitcase.common.annotation.ResponseObject;

import java.util.ArrayList;

/**
 * Answer to the SMS code request: response "0" when the code was sent, another code otherwise.
 * smsType is copied from the request by ICMgr, not read from the answer.
 */
@ResponseObject(xyzPattern = true)
public class UserCodeGetResp extends RespBase {

    //返回状态标志
    @FieldProp
    private int result = 1;
    //错误信息
    @FieldProp(type = "list")
    private ArrayList<String> errMsg;
    //发送结果
    @FieldProp
    private String response;
    //手机短信类型
    @FieldProp(hide = true)
    private int smsType;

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

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public int getSmsType() {
        return smsType;
    }

    public void setSmsType(int smsType) {
        this.smsType = smsType;
    }
}
