package com.prirator.suitcase.sync.bean.resp;

/**
 * Answer to a picture upload: status 1 means the server stored the picture.
 */
public class ImageUploadResp {

    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
