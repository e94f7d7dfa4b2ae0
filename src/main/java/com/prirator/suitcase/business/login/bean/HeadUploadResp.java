/*
 * Holds the reply to the head-image upload. It has a result flag, which starts at 1 until a value
 * is set, and the address of the stored picture. Both fields are marked with FieldProp, and the
 * class is a ResponseObject with xyzPattern set.
 */
package com.prirator.suitcase.business.login.bean;

import com.prirator.suitcase.bean.pub.RespBase;
import com.prirator.suitcase.common.annotation.FieldProp;
import com.prirator.suitcase.common.annotation.ResponseObject;

@ResponseObject(xyzPattern = true)
public class HeadUploadResp extends RespBase {
    //返回状态标志
    @FieldProp
    private int result = 1;
    //修改成功的图片地址
    @FieldProp
    private String picUrl;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
