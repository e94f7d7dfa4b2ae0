/*
 * Holds an advertisement comment reply plus a result code. validate accepts the reply only when
 * result is 0, and an int field that is never set also stays 0.
 */
package com.prirator.suitcase.bean.network.response;

import com.prirator.suitcase.bean.network.BaseTravelResult;
import com.prirator.suitcase.common.annotation.FieldProp;

public class AdvertisementCommentResp extends BaseTravelResult{
    @FieldProp
    int result;
    @FieldProp
    AdCommentResponse response;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public AdCommentResponse getResponse() {
        return response;
    }

    public void setResponse(AdCommentResponse response) {
        this.response = response;
    }


    @Override
    public boolean validate() {
        // Zero is the only passing value; any negative or positive code makes validate return
        // false.
        if (result == 0){
            return true;
        }
        return false;
    }
}
