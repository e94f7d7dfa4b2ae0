/*
 * Reads an input stream to its end into one byte array, 1024 bytes at a time.
 */
package com.xyz.sdk.http.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * inputStream 解析
 */
public class StreamTool {

	public static byte[] readInputStream(InputStream inStream) throws Exception {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		try {
			while ((len = inStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, len);
			}
			byte[] data = outStream.toByteArray();
			return data;
		} finally {
			// Both streams are closed even when a read fails, so the caller's stream is consumed
			// and closed by this call.
			outStream.close();
			inStream.close();
		}
	}
}
