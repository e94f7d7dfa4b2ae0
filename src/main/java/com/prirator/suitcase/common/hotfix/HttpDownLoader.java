package com.prirator.suitcase.common.hotfix;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.prirator.suitcase.common.http.ServerSetting;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file over HTTP on a background thread and reports the outcome on the main
 * thread. The data goes to a temporary file next to the target, which replaces the target only
 * when the download completed.
 */
public class HttpDownLoader {

    private static final String TAG = "HttpDownLoader";

    /**
     * Told whether the download succeeded and where the file is.
     */
    public interface HttpDownLoaderListener {
        void onDownLoadCompute(boolean result, String localPath);
    }

    /**
     * @param url the file's address
     * @param localPath where to store it
     * @param isCover true replaces an existing file; false keeps it and reports success at once
     * @param listener told of the outcome, may be null
     */
    public void downLoad(final String url, final String localPath, final boolean isCover,
            final HttpDownLoaderListener listener) {
        final File target = new File(localPath);
        if (!isCover && target.isFile()) {
            report(listener, true, localPath);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                report(listener, fetch(url, target), localPath);
            }
        }, TAG).start();
    }

    private boolean fetch(String url, File target) {
        File temp = new File(target.getAbsolutePath() + ".tmp");
        HttpURLConnection connection = null;
        try {
            File parent = target.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            connection = (HttpURLConnection) new URL(ServerSetting.rewrite(url)).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[4096];
                int length;
                while ((length = in.read(buffer)) != -1) {
                    out.write(buffer, 0, length);
                }
            } finally {
                out.close();
                in.close();
            }
            if (target.exists() && !target.delete()) {
                return false;
            }
            return temp.renameTo(target);
        } catch (Exception e) {
            Log.e(TAG, "download failed: " + url, e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            if (temp.exists()) {
                temp.delete();
            }
        }
    }

    private void report(final HttpDownLoaderListener listener, final boolean result, final String localPath) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDownLoadCompute(result, localPath);
            }
        });
    }
}
