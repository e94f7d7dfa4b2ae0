package com.prirator.suitcase.common.util.interfa;

/**
 * Callback for one APK download: total size at the start, a progress count while downloading, and
 * the version at the end.
 */
public interface DownloadApkCallBack {
    void beginDownload(int fileSize);

    void downloading(int downloadCount);

    void finishDownload(String version);
}
