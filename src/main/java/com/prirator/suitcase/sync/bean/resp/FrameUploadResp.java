package com.prirator.suitcase.sync.bean.resp;

import com.prirator.suitcase.sync.bean.FrameDTO;

/**
 * Answer to a frame upload: the result code and the trip helper, tally book and trip bill
 * lists of the frame.
 */
public class FrameUploadResp extends FrameDTO {

    private int result;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
