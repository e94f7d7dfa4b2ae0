package com.prirator.suitcase.bean.network.response;

import com.prirator.suitcase.bean.network.BaseTravelResult;

/**
 * Answer to a like/dislike/report on a comment: only the result code (0 on success).
 */
public class AdOperResp extends BaseTravelResult {

    private int result;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    @Override
    public boolean validate() {
        return result == 0;
    }
}
