/*
 * Token-free request that sends lastDate and adType, where adType takes the values held in
 * TYPE_YOUJI or TYPE_ZIXUN.
 */
package com.prirator.suitcase.bean.network.request;

import com.prirator.suitcase.bean.network.BaseTravelRequestParams;
import com.loopj.android.http.RequestParams;

public class AdDiscoveryReq extends BaseTravelRequestParams {

	/**
	 * These are non-final statics, so any code can reassign them and change what later requests
	 * send.
	 */
	public static String TYPE_YOUJI = "1"; // 游记

	public static String TYPE_ZIXUN = "0"; // 资讯
	
	public String lastDate;

	public String adType;

	public AdDiscoveryReq(String lastDate, String adType) {
		this.lastDate = lastDate;
		this.adType = adType;
	}

	@Override
	protected void buildRequestParams(RequestParams params) {
		params.put("lastDate", lastDate);
		params.put("adType", adType);
	}

	@Override
	public String getApi() {
		return "http://api.travel-helper.example/advertisement/tip";
	}

	@Override
	protected boolean needToken() {
		return false;
	}

}
