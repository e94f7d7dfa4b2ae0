package com.prirator.suitcase.bean.network.response;

import com.prirator.suitcase.bean.network.BaseTravelResult;

/**
 * Reply to the trip helper weather upload request: the uploaded weather days as stored by the server. The result code comes with the
 * response body, whose lockCode tells whether the server has locked the user's data.
 */
public class TAWeatherUploadResp extends BaseTravelResult {

    private static final long serialVersionUID = 1L;

    private int result;

    private TAWeatherUploadResultBean response;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public TAWeatherUploadResultBean getResponse() {
        return response;
    }

    public void setResponse(TAWeatherUploadResultBean response) {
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
