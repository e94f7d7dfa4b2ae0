package com.prirator.suitcase.sync.impl;

/**
 * A progress dialog shown during a sync.
 */
public interface SyncProgressIF {

    void setToast(String msg);

    /**
     * @param percent 0 to 100
     */
    void setProgress(int percent);

    void dismiss();
}
