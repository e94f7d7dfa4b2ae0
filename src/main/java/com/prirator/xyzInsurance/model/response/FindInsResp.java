package com.prirator.xyzInsurance.model.response;

import com.prirator.suitcase.business.mainpage.bean.InsColumeItem;

import java.util.List;

/**
 * Reply of insureprod/getallprods: result code 0 and the insurance categories with their
 * products.
 */
public class FindInsResp extends com.xyz.sdk.http.Response {
    private static final long serialVersionUID = 1L;

    private int result;
    private List<InsColumeItem> response;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public List<InsColumeItem> getResponse() {
        return response;
    }

    public void setResponse(List<InsColumeItem> response) {
        this.response = response;
    }

    /**
     * Passes for result 0 with a category list.
     */
    @Override
    public boolean validate() {
        return result == 0 && response != null;
    }
}
