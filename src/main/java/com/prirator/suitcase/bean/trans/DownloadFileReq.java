package com.prirator.suitcase.bean.trans;

/**
 * A file to download: its URL, the directory to save it in and the file name to save it under.
 * It is run by FileTransfer.downLoadFile, not sent through HttpHandler.
 */
public class DownloadFileReq {
	private String downloadURL;
	private String savedPath;
	private String fileName;

	public String getDownloadURL() {
		return downloadURL;
	}

	public void setDownloadURL(String downloadURL) {
		this.downloadURL = downloadURL;
	}

	public String getSavedPath() {
		return savedPath;
	}

	public void setSavedPath(String savedPath) {
		this.savedPath = savedPath;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
