/*
 * Holds the reply to a first upload step: a numeric result code, an UploadResult payload and a
 * text description, each read and written through plain accessors.
 */
package com.prirator.suitcase.bean.trans;

import com.prirator.suitcase.bean.share.UploadResult;
import com.prirator.suitcase.common.annotation.ResponseObject;

@ResponseObject
public class UpFileFirstResultResp {
	private int resultCode;
	private UploadResult uploadResult;
	private String desc;
	public int getResultCode() {
		return resultCode;
	}
	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}
	public UploadResult getUploadResult() {
		return uploadResult;
	}
	public void setUploadResult(UploadResult uploadResult) {
		this.uploadResult = uploadResult;
	}
	/**
	 * The description property is backed by the field desc, so the property name and the field
	 * name differ.
	 */
	public String getDescription() {
		return desc;
	}
	public void setDescription(String description) {
		this.desc = description;
	}
}
