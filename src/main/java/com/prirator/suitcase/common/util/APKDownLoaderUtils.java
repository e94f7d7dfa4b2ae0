/*
 * Downloads an APK over HTTP on a worker thread, reports progress through a Handler to a
 * DownloadApkCallBack, and can hand the saved file to the system installer. downloadAPK starts the
 * thread, which streams the response into a timestamped file and posts byte counts. The Handler
 * turns each count into a percentage and signals completion when the count reaches the expected
 * length, or failure on a negative count. The worker polls the volatile cancel flag between steps.
 * The worker writes downloadLenght and apkFileName, and the Handler reads them.
 */
package com.prirator.suitcase.common.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.prirator.suitcase.common.http.ServerSetting;
import com.prirator.suitcase.common.util.interfa.DownloadApkCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Description:Android上自动下载apk并启动安装的简单实现
 */
public class APKDownLoaderUtils {

    private DownloadApkCallBack downloadAPKListener;
    private int downloadLenght;
    private String apkFileName;
    /**
     * Stays true after a cancel, so later downloads abort at once until setCancelDownload(false)
     * is called.
     */
    private volatile boolean cancelDownload = false;
    private File file;

    /**
     * Bound to the looper of the thread that constructs this object, so callback methods run
     * there; msg.what carries the bytes written so far, or -1 for failure or cancel.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {

            // 更新进度条
            if (msg.what > 0) {
                // Example: 512 of 2048 bytes gives 512 * 100 / 2048 = 25 percent.
                downloadAPKListener.downloading(msg.what * 100
                        / downloadLenght);
                if (msg.what == downloadLenght) {
                    downloadAPKListener.finishDownload(apkFileName);
                }
            } else {
                // A zero count also lands here, which happens only when an empty body arrives with
                // no content length.
                downloadAPKListener.finishDownload(null);
            }
            super.handleMessage(msg);
        }

    };

    public void setDownloadAPKListener(DownloadApkCallBack apkListener) {
        this.downloadAPKListener = apkListener;
    }

    public void downloadAPK(final String url, final String savePath,
                            DownloadApkCallBack downLoadListener) {

        // A listener must be set here or earlier through setDownloadAPKListener, since it is used
        // without a null check.
        if (downLoadListener != null) {
            this.downloadAPKListener = downLoadListener;
        }
        // Progress is sent as a percentage, hence the maximum of 100.
        downloadAPKListener.beginDownload(100);

        new Thread() {
            public void run() {
                File fileDir = new File(savePath);
                if (!fileDir.exists()) {
                    fileDir.mkdirs();
                }
                InputStream is = null;
                OutputStream fos = null;
                try {
                    if (cancelDownload) {
                        cancelDownload();
                        return;
                    }
                    URL apkUrl = new URL(ServerSetting.rewrite(url));
                    URLConnection conn = apkUrl.openConnection();
                    // Asking for an uncompressed body keeps getContentLength equal to the number
                    // of bytes read, which the progress math and the overrun check rely on.
                    conn.setRequestProperty("Accept-Encoding", "identity");
                    conn.setReadTimeout(8 * 1000);

                    is = conn.getInputStream();
                    int length = conn.getContentLength();
                    if (length > 0) {
                        downloadLenght = length;
                    }
                    if (cancelDownload) {
                        cancelDownload();
                        return;
                    }
                    // savePath is joined to the file name without a separator, so it must end with
                    // one or the file lands beside the directory.
                    file = new File(savePath + System.currentTimeMillis() + ".apk");
                    apkFileName = file.getAbsolutePath();
                    fos = new FileOutputStream(file);
                    int count = 0;
                    byte[] buf = new byte[1024];
                    while (true) {
                        int numread = is.read(buf);
                        if (numread <= 0) {
                            break;
                        }
                        // The chunk just read is dropped; cancelDownload deletes the partial file
                        // and reports failure.
                        if (cancelDownload) {
                            cancelDownload();
                            break;
                        }
                        fos.write(buf, 0, numread);
                        count += numread;
                        // Without a content length the size is known only at the end, so no
                        // progress is sent until then.
                        if (length <= 0) {
                            continue;
                        }
                        // Receiving more bytes than the declared length aborts: for example, 1200
                        // bytes against a length of 1000 throws, and the catch reports that as
                        // failure.
                        if (count > downloadLenght) {
                            throw new RuntimeException();
                        }
                        handler.sendEmptyMessage(count);
                    }
                    // With no declared length, the final count becomes the expected length, so the
                    // single message reads as 100 percent and finishes; this is skipped after a
                    // cancel, which has already sent -1.
                    if (length <= 0 && !cancelDownload) {
                        downloadLenght = count;
                        handler.sendEmptyMessage(count);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Any failure, including a read that stalls past the 8 second timeout, reaches
                    // the callback as finishDownload(null).
                    handler.sendEmptyMessage(-1);
                } finally {
                    try {
                        if (fos != null)
                            fos.close();
                        if (is != null)
                            is.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            };
        }.start();
    }

    private void cancelDownload() {
        if (file != null && file.exists()) {
            file.delete();
        }
        handler.sendEmptyMessage(-1);
    }

    /**
     * Builds a horizontal progress dialog without showing it; the caller shows and updates it.
     */
    public ProgressDialog createDownloadDialog(Context context, String title) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(title);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        return progressDialog;
    }

    /**
     * 下载完成后自动安装apk
     *
     * @param context
     * @param pathName
     *
     */
    public void startInstallAPKActivity(Context context, String pathName) {
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 必须要设此flag
        intent.setAction(Intent.ACTION_VIEW);
        // The package-archive MIME type routes the view intent to the system installer.
        intent.setDataAndType(Uri.fromFile(new File(pathName)),
                "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    public int getDownloadLenght() {
        return downloadLenght;
    }

    public void setDownloadLenght(int downloadLenght) {
        this.downloadLenght = downloadLenght;
    }

    public boolean isCancelDownload() {
        return cancelDownload;
    }

    public void setCancelDownload(boolean cancelDownload) {
        this.cancelDownload = cancelDownload;
    }
}
