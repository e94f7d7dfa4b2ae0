/*
 * Holds an upload progress reply: a result code and description, the total and uploaded sizes, a
 * content ID, an upload task ID and an upload URL, all through plain getters and setters.
 */
package com.prirator.suitcase.bean.trans;

import com.prirator.suitcase.common.annotation.ResponseObject;

@ResponseObject
public class UploadProgressResp {
	private int resultCode;
	private String description;
	/**
	 * Both totalSize and uploadedSize are int, so neither can exceed Integer.MAX_VALUE.
	 */
	private int totalSize;
	private String contentID;
	private String taskID;
	private int uploadedSize;
	private String uploadUrl;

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

	public int getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}

	public int getUploadedSize() {
		return uploadedSize;
	}

	public void setUploadedSize(int uploadedSize) {
		this.uploadedSize = uploadedSize;
	}

	public String getContentID() {
		return contentID;
	}

	public void setContentID(String contentID) {
		this.contentID = contentID;
	}

	/**
	 * The property is named uploadTaskID while its backing field is taskID.
	 */
	public String getUploadTaskID() {
		return taskID;
	}

	public void setUploadTaskID(String uploadTaskID) {
		this.taskID = uploadTaskID;
	}

	public String getUploadUrl() {
		return uploadUrl;
	}

	public void setUploadUrl(String uploadUrl) {
		this.uploadUrl = uploadUrl;
	}
}
