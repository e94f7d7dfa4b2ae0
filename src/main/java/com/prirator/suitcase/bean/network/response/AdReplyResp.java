package com.prirator.suitcase.bean.network.response;

import com.prirator.suitcase.bean.network.BaseTravelResult;
import com.prirator.suitcase.business.mainpage.bean.AdCommentItem;

/**
 * Answer to adding a comment: result 0 and the stored comment (with its new commId).
 */
public class AdReplyResp extends BaseTravelResult {

    private int result;

    private AdCommentItem response;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public AdCommentItem getResponse() {
        return response;
    }

    public void setResponse(AdCommentItem response) {
        this.response = response;
    }

    @Override
    public boolean validate() {
        return result == 0;
    }
}
