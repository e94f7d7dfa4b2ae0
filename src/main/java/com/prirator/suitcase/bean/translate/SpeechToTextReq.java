/*
 * Describes a POST speech recognition request whose body is the recorded audio file, streamed from
 * a fixed record path. The fields xjerr, client and maxresults have defaults and lang is set by
 * the caller. The class annotation marks the request as writing its own body and carrying
 * parameters.
 */
package com.prirator.suitcase.bean.translate;

import com.prirator.suitcase.bean.pub.ReqBase;
import com.prirator.suitcase.common.annotation.RequestObject;
import com.prirator.suitcase.constant.Constant;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;

@RequestObject(requestType = "post", outputStream = true, translate = true, havePara = true, hwPath = "/speech-api/v1/recognize", hwUrl = "http://www.google.com")
public class SpeechToTextReq extends ReqBase {
private String xjerr = "1";

private String client = "chromium";

private String maxresults = "1";

private String lang;

public String getXjerr() {
	return xjerr;
}

public void setXjerr(String xjerr) {
	this.xjerr = xjerr;
}

public String getClient() {
	return client;
}

public void setClient(String client) {
	this.client = client;
}

public String getMaxresults() {
	return maxresults;
}

public void setMaxresults(String maxresults) {
	this.maxresults = maxresults;
}

public String getLang() {
	return lang;
}

public void setLang(String lang) {
	this.lang = lang;
}

@Override
public void outputStream(OutputStream os) {
	// Creates the directory when it is missing; mkdir makes only the last level of the path.
	String filePath = Constant.Path.SUITCASE_ABSOLUTE_PATH;
	File fileDir = new File(filePath);
	if (!fileDir.exists()) {
		fileDir.mkdir();
	}
	FileInputStream is = null;
	try {
		String path = Constant.Path.RECORD_PATH;
		is = new FileInputStream(path);
		// Copies in 1024-byte chunks, so a 2500-byte file is written as 1024, 1024 and 452 bytes.
		byte[] buffer = new byte[1024];
		int length = -1;
		while ((length = is.read(buffer)) != -1) {
			os.write(buffer, 0, length);
		}

		os.flush();
		// The caller's stream is closed here after flushing, so nothing more can be written to os
		// afterwards.
		os.close();
		is.close();
	} catch (Exception e) {
		e.printStackTrace();
	} finally {
		// Runs on both paths. On success the stream was already closed above, and closing a
		// FileInputStream again has no effect.
		if (is != null) {
			try {
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}

}
