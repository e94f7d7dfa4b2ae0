package com.prirator.suitcase.bean.mgr;

import com.prirator.suitcase.common.annotation.RequestObject;

/**
 * Asks for the emergency rescue documents of the countries of the given cities (comma-separated
 * city ids). With no cities the id is empty and left out of the query.
 */
@RequestObject(hwUrl = "http://api.travelhub.example", hwPath = "/trip/emergency/get", havePara = true, hasSuffix = true, requestType = "get")
public class EmergencyRescueReq {
	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	private String cityId = "";
}
