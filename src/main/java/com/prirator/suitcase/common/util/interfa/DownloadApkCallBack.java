package com.prirator.suitcase.common.util.interfa;

/**
 * Callback for one APK download: the maximum progress at the start, a percentage while downloading,
 * and the APK path (null on failure) at the end.
 */
public interface DownloadApkCallBack {
    void beginDownload(int maxProgress);

    void downloading(int percent);

    void finishDownload(String apkPath);
}
