/*
 * Weather GET request with two string parameters, ws and u, and a timeout value of 30*1000 = 30000
 * in its annotation.
 */
package com.prirator.suitcase.bean.mgr;

import com.prirator.suitcase.common.annotation.RequestObject;

@RequestObject(hwUrl = "http://api.travelhub.example", hwPath = "/yahooapis/weather", havePara = true, hasSuffix = true, requestType = "get",timeout=30*1000)
public class WeatherReq {
	public String getWs() {
		return ws;
	}

	public void setWs(String ws) {
		this.ws = ws;
	}

	public String getU() {
		return u;
	}

	public void setU(String u) {
		this.u = u;
	}

	private String ws;

	private String u;
}
