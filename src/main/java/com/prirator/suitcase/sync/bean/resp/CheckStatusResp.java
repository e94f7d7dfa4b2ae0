package com.prirator.suitcase.sync.bean.resp;

/**
 * Answer to the sync status check: status "1" means there is data to sync.
 */
public class CheckStatusResp {

    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean needSync() {
        return "1".equals(status);
    }
}
