/*
 * Response bean for the hotel area query: a result code and a list of HotelItem entries, filled
 * from a JSON string. parseJson has fastjson build a fresh object of the runtime class, then
 * copies its two fields onto this instance, so the caller keeps the object it passed in.
 */
package com.prirator.suitcase.business.hotel.bean;

import com.alibaba.fastjson.JSON;
import com.prirator.suitcase.bean.db.HotelItem;
import com.prirator.suitcase.bean.pub.RespBase;
import com.prirator.suitcase.common.annotation.FieldProp;
import com.prirator.suitcase.common.annotation.ResponseObject;

import java.util.ArrayList;

/**
 * 类描述：酒店返回来的json
 */
@ResponseObject(xyzPattern = true, parseSelf = true)
public class HotelLockeyQueryResp extends RespBase {
    @FieldProp
    private int result;

    @FieldProp(type = "list")
    private ArrayList<HotelItem> response = new ArrayList<HotelItem>();

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public ArrayList<HotelItem> getResponse() {
        return response;
    }

    public void setResponse(ArrayList<HotelItem> response) {
        this.response = response;
    }

    @Override
    public void parseJson(String jsonstr) {
        // Using getClass() means a subclass is parsed as itself, but only result and response are
        // copied back.
        HotelLockeyQueryResp re = JSON.parseObject(jsonstr, getClass());
        this.result = re.result;
        this.response = re.response;
    }

}
