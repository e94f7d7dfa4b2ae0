package com.prirator.suitcase.sync.impl;

/**
 * UI callbacks for each step of a sync run.
 */
public interface UiSyncProgressListener {

    void start();

    void startDownloadFrame();

    /**
     * @param current images downloaded so far
     * @param total   images to download
     */
    void startDownloadImg(int current, int total);

    void startUpLoadFrame();

    /**
     * @param current images uploaded so far
     * @param total   images to upload
     */
    void startUpLoadImg(int current, int total);

    void end();

    void cancel();

    void error(String errorStr);
}
