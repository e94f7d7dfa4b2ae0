/*
 * Downloads a URL with an HTTP GET into the given file, after passing the URL through
 * ServerSetting.rewrite and deleting any existing file at that path.
 */
package com.prirator.suitcase.common.util;

import com.prirator.suitcase.common.http.ServerSetting;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadUtil{
	/**
	 * Returns file on success and on a non-200 status; returns null on download errors or if
	 * closing a stream throws.
	 */
	public static File download(String url, File file){
		HttpURLConnection conn;
		InputStream is = null;
		FileOutputStream fs = null;
		try {
			// Deleting first means a failed or refused download leaves no earlier copy behind. On
			// a non-200 status, the returned File names a path that no longer exists.
			if (file != null && file.exists()) {
				file.delete();
			}
			// 利用HttpURLConnection对象,我们可以从网络中获取网页数据.
			conn = (HttpURLConnection) (new URL(ServerSetting.rewrite(url))).openConnection();
			// 设置超时间为5秒
			conn.setConnectTimeout(5 * 1000);
			// 设置请求类型为Get类型
			conn.setRequestMethod("GET");
			// 判断请求Url是否成功
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return file;
			// 从返回的输入流中获取字节数据
			is = conn.getInputStream();
			// A null file makes FileOutputStream throw, which is caught and turned into a null
			// result.
			fs = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int len;
			// Copies the body in 1 KB chunks until read returns -1 at the end of the stream.
			while ((len = is.read(buffer)) != -1) {
				fs.write(buffer, 0, len);
			}
			fs.flush();
		} catch (Exception e) {
			e.printStackTrace();
			if (file != null) {
				// Removes the partial file so the caller never sees truncated data.
				file.delete();
			}
			return null;
		} finally {
			try {
				if (is != null)
					is.close();
				if (fs != null)
					fs.close();
			} catch (Exception ine) {
				ine.printStackTrace();
				// A return inside finally overrides the normal result, so a failure to close a
				// stream yields null even after a complete download.
				return null;
			}
		}
		return file;
	}
}
