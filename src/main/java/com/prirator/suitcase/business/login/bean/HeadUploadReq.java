/*
 * Writes one local file as a single multipart form-data part for an upload request whose
 * RequestObject annotation marks it as a file request with its own output stream. The caller sets
 * fileName to a local path. outputStream then writes, in order, the opening boundary from
 * HttpHandler, the part headers, the raw file bytes and the closing boundary into the given
 * stream.
 */
package com.prirator.suitcase.business.login.bean;

import com.prirator.suitcase.bean.pub.ReqBase;
import com.prirator.suitcase.common.annotation.RequestObject;
import com.prirator.suitcase.http.HttpHandler;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLConnection;

@RequestObject(hwPath = "/fileupload/upload", hwUrl = "http://api.suitcase.example", requestType = "file", outputStream = true)
public class HeadUploadReq extends ReqBase {

    private String fileName;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

	@Override
	public void outputStream(OutputStream outputStream) {
		FileInputStream fileInput = null;
		try {
			outputStream.write(("--" + HttpHandler.multipartBoundary).getBytes());
	        outputStream.write("\r\n".getBytes());
	        // Keeps only the text after the last "/", so "/sdcard/a/head.jpg" becomes "head.jpg".
	        // With no slash, lastIndexOf gives -1, so the index is 0 and the whole name is kept.
	        outputStream.write(("Content-Disposition: form-data; filename=\"" + fileName.substring(fileName.lastIndexOf("/") + 1) + "\"").getBytes());
	        outputStream.write("\r\n".getBytes());
	        outputStream.write(("Content-Type: " + URLConnection.guessContentTypeFromName(fileName.substring(fileName.lastIndexOf("/") + 1))).getBytes());
	        outputStream.write("\r\n".getBytes());
	        // The second CRLF makes an empty line, which ends the part headers so the file bytes
	        // that follow are read as the body.
	        outputStream.write("\r\n".getBytes());
	        fileInput = new FileInputStream(fileName);
	        byte[] buffer = new byte[1024];
	        int len;
	        while ((len = fileInput.read(buffer)) != -1) {
	            outputStream.write(buffer, 0, len);
	        }
			// The boundary with a trailing "--" marks the end of the whole multipart body, so it
			// must come after the last file byte.
			outputStream.write(("\r\n--" + HttpHandler.multipartBoundary + "--\r\n").getBytes());
			outputStream.flush();
			outputStream.close();
	        fileInput.close();
		} catch (Exception e) {
			// Failures, such as a missing file or an unset fileName, are only printed. Nothing is
			// rethrown, so the caller gets no error.
			e.printStackTrace();
		} finally {
			// Closes the file when an exception skipped the close inside the try.
			if (fileInput != null) {
				try {
					fileInput.close();
				} catch (IOException ignored) {
				}
			}
		}        
	}
}
