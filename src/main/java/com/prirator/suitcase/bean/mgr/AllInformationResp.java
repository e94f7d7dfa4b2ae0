package com.prirator.suitcase.bean.mgr;

import com.prirator.suitcase.bean.share.CountryInfos;
import com.prirator.suitcase.common.annotation.FieldProp;
import com.prirator.suitcase.common.annotation.ResponseObject;

/**
 * One page of a country's information: rstCode 1 on success, with the page in rstInfo. countryId
 * is copied from the request by ICMgr and is not read from the answer.
 */
@ResponseObject
public class AllInformationResp {
	public int getRstCode() {
		return rstCode;
	}

	public void setRstCode(int rstCode) {
		this.rstCode = rstCode;
	}

	public CountryInfos getRstInfo() {
		return rstInfo;
	}

	public void setRstInfo(CountryInfos rstInfo) {
		this.rstInfo = rstInfo;
	}

	public String getCountryId() {
		return countryId;
	}

	public void setCountryId(String countryId) {
		this.countryId = countryId;
	}

	@FieldProp
	private int rstCode;

	@FieldProp
	private CountryInfos rstInfo;

	@FieldProp(hide = true)
	private String countryId;
}
