package com.prirator.suitcase.bean.network.response;

import com.prirator.suitcase.bean.network.BaseTravelResult;

/**
 * Answer to the "anything new since lastDate" check: response 1 when there are new travel notes
 * or information, so the red dot is shown.
 */
public class AdDiscoveryResp extends BaseTravelResult {

    private int result;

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

    @Override
    public boolean validate() {
        return result == 0;
    }
}
