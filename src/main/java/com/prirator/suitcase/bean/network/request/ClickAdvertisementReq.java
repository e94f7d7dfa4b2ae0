/*
 * Token-free request that reports an advertisement click by sending the advertisementId set
 * through setAdvertisementId.
 */
package com.prirator.suitcase.bean.network.request;

import com.prirator.suitcase.bean.network.BaseTravelRequestParams;
import com.loopj.android.http.RequestParams;

@SuppressWarnings("rawtypes")
public class ClickAdvertisementReq extends BaseTravelRequestParams {

	String advertisementId;

	public String getAdvertisementId() {
		return advertisementId;
	}

	public void setAdvertisementId(String advertisementId) {
		this.advertisementId = advertisementId;

	}

	@Override
	protected void buildRequestParams(RequestParams params) {
		// This is the only field that comes from the subclass; getParams appends uid, ts and sig
		// after it.
		params.put("advertisementId", advertisementId);
	}

	@Override
	public String getApi() {
		return "http://api.travel-helper.example/advertisement/click";
	}

	@Override
	protected boolean needToken() {
		return false;
	}

}
