/*
 * Wraps the unlock reply for the base travel result handling; unlike the sync data replies it has
 * no lockCode check.
 */
package com.prirator.suitcase.bean.network.response;

import com.prirator.suitcase.bean.network.BaseTravelResult;
import com.prirator.suitcase.bean.sync.UnLockResultBean;

/**
 * Reply to the sync unlock request: the result code and the server's retCode.
 */
public class UnLockResp extends BaseTravelResult {

    private static final long serialVersionUID = 1L;

    private int result;

    private UnLockResultBean response;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public UnLockResultBean getResponse() {
        return response;
    }

    public void setResponse(UnLockResultBean response) {
        this.response = response;
    }

    /**
     * Success needs only result 0; the body and its retCode are not looked at, so a null response
     * still validates.
     */
    @Override
    public boolean validate() {
        return result == 0;
    }
}
