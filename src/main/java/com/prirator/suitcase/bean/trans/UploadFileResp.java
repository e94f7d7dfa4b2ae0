package com.prirator.suitcase.bean.trans;

import com.prirator.suitcase.common.annotation.ResponseObject;

/**
 * Result of a file upload: resultCode 0 on success, with a description otherwise.
 */
@ResponseObject
public class UploadFileResp {
	private int resultCode;
	private String description;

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
}
