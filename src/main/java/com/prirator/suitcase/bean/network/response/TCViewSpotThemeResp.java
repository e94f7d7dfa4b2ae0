/*
 * Reply to the destination view spot theme list request: a result code and the list of theme
 * beans.
 */
package com.prirator.suitcase.bean.network.response;

import com.prirator.suitcase.bean.TCViewSpotThemeBean;
import com.prirator.suitcase.bean.network.BaseTravelResult;

import java.util.List;

/**
 * description:目的地景点主题列表返回结果
 */
public class TCViewSpotThemeResp extends BaseTravelResult {

    private int result;

    private List<TCViewSpotThemeBean> response;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public List<TCViewSpotThemeBean> getResponse() {
        return response;
    }

    public void setResponse(List<TCViewSpotThemeBean> response) {
        this.response = response;
    }

    /**
     * Checks only result, so a 0 result with a null or empty theme list still passes; read
     * getResponse with that in mind.
     */
    @Override
    public boolean validate() {
        return result == 0;
    }
}
