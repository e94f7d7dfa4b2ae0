package com.prirator.suitcase.bean.mgr;

import com.prirator.suitcase.common.annotation.RequestObject;

/**
 * Asks for one page of the information of a country. A null countryId is left out of the query
 * and asks for all countries.
 */
@RequestObject(hwPath = "/base/fsuit/getAllSuitCase.do", havePara = true, requestType = "get")
public class AllInformationReq {
	public String getCountryId() {
		return countryId;
	}

	public void setCountryId(String countryId) {
		this.countryId = countryId;
	}

	public String getInfoType() {
		return infoType;
	}

	public void setInfoType(String infoType) {
		this.infoType = infoType;
	}

	public String getPageNo() {
		return pageNo;
	}

	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}

	// 国家id
	private String countryId;

	// 资讯类别
	private String infoType = "";

	// 页码
	private String pageNo = "";
}
