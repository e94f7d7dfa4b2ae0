/*
 * GET request naming one information item by infoId and infoModTime; unlike most requests here,
 * its annotation gives only hwPath, with no hwUrl or hasSuffix.
 */
package com.prirator.suitcase.bean.mgr;

import com.prirator.suitcase.common.annotation.RequestObject;

@RequestObject(hwPath = "/base/fsuit/getSuitCaseById.do", havePara = true, requestType = "get")
public class InformationContentReq {
	public String getInfoId() {
		return infoId;
	}

	public void setInfoId(String infoId) {
		this.infoId = infoId;
	}

	public String getInfoModTime() {
		return infoModTime;
	}

	public void setInfoModTime(String infoModTime) {
		this.infoModTime = infoModTime;
	}

	// 资讯id
	private String infoId = "";

	/**
	 * Has no initializer, so infoModTime stays null until set, while infoId starts as an empty
	 * string.
	 */
	private String infoModTime;
}
