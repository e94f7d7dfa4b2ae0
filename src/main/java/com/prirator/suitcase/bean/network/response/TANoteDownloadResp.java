package com.prirator.suitcase.bean.network.response;

import com.prirator.suitcase.bean.network.BaseTravelResult;
import com.prirator.suitcase.bean.sync.TANoteDownloadResultBean;

/**
 * Reply to the trip helper note (gallery) download request: one page of notes. The result code comes with the
 * response body, whose lockCode tells whether the server has locked the user's data.
 */
public class TANoteDownloadResp extends BaseTravelResult {

    private static final long serialVersionUID = 1L;

    private int result;

    private TANoteDownloadResultBean response;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public TANoteDownloadResultBean getResponse() {
        return response;
    }

    public void setResponse(TANoteDownloadResultBean response) {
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
