package com.prirator.suitcase.sync.impl;

import com.prirator.suitcase.sync.bean.resp.CheckStatusResp;

/**
 * UI callbacks for a status-only sync check.
 */
public interface UiCheckStatusListener {

    void checkStatusStart();

    void checkStatusEnd(CheckStatusResp checkStatusResp);

    void checkStatusError(String error);
}
