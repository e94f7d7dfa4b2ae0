package com.prirator.suitcase.bean.network.response;

import com.prirator.suitcase.bean.network.BaseTravelResult;

/**
 * Reply to the trip helper count request: how many records of each trip helper module wait on the server. The result code comes with the
 * response body, whose lockCode tells whether the server has locked the user's data.
 */
public class TACountResp extends BaseTravelResult {

    private static final long serialVersionUID = 1L;

    private int result;

    private TACountResultBean response;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public TACountResultBean getResponse() {
        return response;
    }

    public void setResponse(TACountResultBean response) {
        this.response = response;
    }

    /**
     * Succeeds only with result 0 and a body whose lockCode is 0 (not locked).
     */
    @Override
    public boolean validate() {
        return result == 0 && response != null && response.getLockCode() == 0;
    }
}
