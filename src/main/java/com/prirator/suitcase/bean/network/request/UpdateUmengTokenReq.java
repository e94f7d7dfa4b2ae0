/*
 * Writes the device token and the numeric user id as form parameters for the device token update
 * endpoint; needToken returns true, so the login token is needed.
 */
package com.prirator.suitcase.bean.network.request;

import com.prirator.suitcase.bean.network.BaseTravelRequestParams;
import com.loopj.android.http.RequestParams;

/**
 * Stores the Umeng push device token of the logged-in user on the server.
 */
public class UpdateUmengTokenReq extends BaseTravelRequestParams {

	private String deviceToken;
	private long userId;

	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	@Override
	protected void buildRequestParams(RequestParams params) {
		params.put("deviceToken", deviceToken);
		// userId is a long that stays 0 until setUserId is called, so without that call 0 is sent
		// as the user id.
		params.put("userId", userId);
	}

	@Override
	public String getApi() {
		return "http://api.travel-helper.example/user/deviceToken/update";
	}

	@Override
	protected boolean needToken() {
		return true;
	}

}
