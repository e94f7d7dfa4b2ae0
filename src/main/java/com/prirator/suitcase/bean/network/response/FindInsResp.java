/*
 * Holds a list of InsColumeItem entries with a result code. validate succeeds only for result 0,
 * and it ignores whether the list is null or empty.
 */
package com.prirator.suitcase.bean.network.response;

import com.prirator.suitcase.bean.network.BaseTravelResult;
import com.prirator.suitcase.business.mainpage.bean.InsColumeItem;
import com.prirator.suitcase.common.annotation.FieldProp;

import java.util.List;

public class FindInsResp extends BaseTravelResult {
    @FieldProp
    int result;
    @FieldProp
    List<InsColumeItem> response;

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

    @Override
    public boolean validate() {
        // A result left at its int default of 0 counts as valid here.
        if (result == 0) {
            return true;
        }
        return false;
    }
}
