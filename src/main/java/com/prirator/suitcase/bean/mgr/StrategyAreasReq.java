/*
 * Sends areaIds to the /trip/areas/get path; areaIds is a single String, so several ids must
 * already be combined into one value by the caller.
 */
package com.prirator.suitcase.bean.mgr;

import com.prirator.suitcase.common.annotation.RequestObject;

@RequestObject(hwUrl = "http://api.travelhub.example", hwPath = "/trip/areas/get", havePara = true, hasSuffix = true)
public class StrategyAreasReq {
	private String areaIds;
	public String getAreaIds() {
		return areaIds;
	}
	public void setAreaIds(String areaIds) {
		this.areaIds = areaIds;
	}
	

}
