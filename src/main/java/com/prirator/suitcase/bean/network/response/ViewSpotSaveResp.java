package com.prirator.suitcase.bean.network.response;

import com.prirator.suitcase.bean.pub.RespBase;
import com.prirator.suitcase.common.annotation.FieldProp;
import com.prirator.suitcase.common.annotation.ResponseObject;

/**
 * Answer to saving a view spot (保存景点): result 0 on success, with the server's id of the view spot in
 * response.
 */
@ResponseObject(xyzPattern = true)
public class ViewSpotSaveResp extends RespBase {

    //返回状态标志
    @FieldProp
    private int result = 1;

    //服务器端的景点id
    @FieldProp
    private int response;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getResponse() {
        return response;
    }

    public void setResponse(int response) {
        this.response = response;
    }
}
