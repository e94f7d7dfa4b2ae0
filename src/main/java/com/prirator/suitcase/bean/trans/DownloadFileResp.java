package com.prirator.suitcase.bean.trans;

import com.prirator.suitcase.common.annotation.ResponseObject;

/**
 * Result of a file download: resultCode 0 and the saved file's localPath on success. The id is
 * set by the requester to tell which item (country, info, area ...) the file belongs to.
 */
@ResponseObject
public class DownloadFileResp {
	private String id;
	private int resultCode;
	private String description;
	private String downloadURL;
	private String localPath;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDownloadURL() {
		return downloadURL;
	}

	public void setDownloadURL(String downloadURL) {
		this.downloadURL = downloadURL;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}
}
