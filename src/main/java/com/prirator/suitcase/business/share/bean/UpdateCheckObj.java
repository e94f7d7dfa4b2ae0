/*
 * Holds the server's reply to an upgrade check as five String fields, each marked @FieldProp
 * inside a class marked @ValueObject. The getters and setters read and write the fields directly,
 * with no validation or conversion.
 */
package com.prirator.suitcase.business.share.bean;

import com.prirator.suitcase.common.annotation.FieldProp;
import com.prirator.suitcase.common.annotation.ValueObject;

/**
 * 
 * 升级检查的返回json
 *
 */
@ValueObject
public class UpdateCheckObj  {
	
	@FieldProp
	private String upgradeUrl;//升级地址
	@FieldProp
	private String updateOrNot;
	@FieldProp
	private String maxType;//服务端最新版本号
	@FieldProp
	private String remarksUpdate;//升级说明
	/**
	 * Package size is kept as a String, like the version number, so any numeric use needs parsing
	 * by the caller.
	 */
	@FieldProp
	private String contentLength;//包大小
	
	public String getUpgradeUrl() {
		return upgradeUrl;
	}
	public void setUpgradeUrl(String upgradeUrl) {
		this.upgradeUrl = upgradeUrl;
	}
	public String getUpdateOrNot() {
		return updateOrNot;
	}
	public void setUpdateOrNot(String updateOrNot) {
		this.updateOrNot = updateOrNot;
	}
	public String getMaxType() {
		return maxType;
	}
	public void setMaxType(String maxType) {
		this.maxType = maxType;
	}
	public String getRemarksUpdate() {
		return remarksUpdate;
	}
	public void setRemarksUpdate(String remarksUpdate) {
		this.remarksUpdate = remarksUpdate;
	}
	
	public String getContentLength() {
		return contentLength;
	}
	public void setContentLength(String contentLength) {
		this.contentLength = contentLength;
	}
	
}
