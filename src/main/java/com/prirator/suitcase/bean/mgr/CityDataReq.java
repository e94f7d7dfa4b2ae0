/*
 * Carries the versionNo sent with the area-data fetch; its annotation sets a timeout of 150*1000 =
 * 150000, five times WeatherReq's 30*1000 = 30000.
 */
package com.prirator.suitcase.bean.mgr;

import com.prirator.suitcase.common.annotation.RequestObject;

@RequestObject(hwUrl="http://api.travelhub.example",hwPath="/trip/areasInfo/get",havePara=true,hasSuffix= true,timeout = 150*1000)
public class CityDataReq {
	public String getVersionNo() {
		return versionNo;
	}
	public void setVersionNo(String versionNo) {
		this.versionNo = versionNo;
	}
	private String versionNo;
}
