package com.prirator.suitcase.bean.mgr;

import com.prirator.suitcase.bean.share.CityData;
import com.prirator.suitcase.common.annotation.FieldProp;
import com.prirator.suitcase.common.annotation.ResponseObject;

/**
 * The city configuration changed since the requested version, and the new version number.
 */
@ResponseObject
public class CityDataUpdateResp {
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
