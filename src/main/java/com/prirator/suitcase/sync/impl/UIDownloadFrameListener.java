package com.prirator.suitcase.sync.impl;

/**
 * UiSyncProgressListener for a frame-only download: every step does nothing, so a user overrides
 * only the steps it cares about (usually end and error).
 */
public class UIDownloadFrameListener implements UiSyncProgressListener {

    @Override
    public void start() {
    }

    @Override
    public void startDownloadFrame() {
    }

    @Override
    public void startDownloadImg(int current, int total) {
    }

    @Override
    public void startUpLoadFrame() {
    }

    @Override
    public void startUpLoadImg(int current, int total) {
    }

    @Override
    public void end() {
    }

    @Override
    public void cancel() {
    }

    @Override
    public void error(String errorStr) {
    }
}
