/*
 * GET request selecting information entries by cityId and infoType; both start as empty strings,
 * so an unset field reads "" rather than null.
 */
package com.prirator.suitcase.bean.mgr;

import com.prirator.suitcase.common.annotation.RequestObject;

@RequestObject(hwPath = "/base/fsuit/getCountrySuitCase.do", havePara = true, requestType = "get")
public class InformationReq {
	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getInfoType() {
		return infoType;
	}

	public void setInfoType(String infoType) {
		this.infoType = infoType;
	}

	// 城市id
	private String cityId = "";

	// 资讯类别
	private String infoType = "";
}
