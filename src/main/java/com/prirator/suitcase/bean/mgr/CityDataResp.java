/*
 * Holds the two fields read from the answer, the city data and its version number; the version
 * stays text, so any newer-or-older check has to parse or compare strings itself.
 */
package com.prirator.suitcase.bean.mgr;

import com.prirator.suitcase.bean.share.CityData;
import com.prirator.suitcase.common.annotation.FieldProp;
import com.prirator.suitcase.common.annotation.ResponseObject;

/**
 * The full city configuration (areas with their cities) and its version number.
 */
@ResponseObject
public class CityDataResp {
	public CityData getAreaInfo() {
		return areaInfo;
	}

	public void setAreaInfo(CityData areaInfo) {
		this.areaInfo = areaInfo;
	}

	public String getVersionNo() {
		return versionNo;
	}

	public void setVersionNo(String versionNo) {
		this.versionNo = versionNo;
	}

	@FieldProp
	private CityData areaInfo;

	@FieldProp
	private String versionNo;
}
