/*
 * Holds a list of advertisement items with a result code. validate passes only when result equals
 * 0, and an unset result defaults to 0 and so passes.
 */
package com.prirator.suitcase.bean.network.response;

import com.prirator.suitcase.bean.network.BaseTravelResult;
import com.prirator.suitcase.business.mainpage.bean.AdvertisementItem;
import com.prirator.suitcase.common.annotation.FieldProp;

import java.util.List;

public class AdvertisementResp extends BaseTravelResult {
    @FieldProp
    int result;
    @FieldProp
    List<AdvertisementItem> response;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public List<AdvertisementItem> getResponse() {
        return response;
    }

    public void setResponse(List<AdvertisementItem> response) {
        this.response = response;
    }

    @Override
    public boolean validate() {
        // Any code other than 0 fails, whatever the state of the response list, since the list is
        // never examined here.
        if (result == 0) {
            return true;
        }
        return false;
    }
}
