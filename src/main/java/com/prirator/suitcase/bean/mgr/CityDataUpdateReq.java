/*
 * Same shape as CityDataReq, a single versionNo, but aimed at the /trip/areasInfo/update path with
 * the same timeout value of 150000.
 */
package com.prirator.suitcase.bean.mgr;

import com.prirator.suitcase.common.annotation.RequestObject;

@RequestObject(hwUrl="http://api.travelhub.example",hwPath="/trip/areasInfo/update",havePara=true,hasSuffix= true,timeout = 150*1000)
public class CityDataUpdateReq {

	private String versionNo;

	public String getVersionNo() {
		return versionNo;
	}

	public void setVersionNo(String versionNo) {
		this.versionNo = versionNo;
	}
	
}
