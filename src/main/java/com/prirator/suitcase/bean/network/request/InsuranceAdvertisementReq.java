/*
 * Token-free request to adposition/get that adds no parameters, which leaves only the signing
 * fields uid, ts and sig from getParams.
 */
package com.prirator.suitcase.bean.network.request;

import com.prirator.suitcase.bean.network.BaseTravelRequestParams;
import com.loopj.android.http.RequestParams;

@SuppressWarnings("rawtypes")
public class InsuranceAdvertisementReq extends BaseTravelRequestParams {


	@Override
	protected void buildRequestParams(RequestParams params) {

	}

	@Override
	public String getApi() {
		return "http://api.travel-helper.example/adposition/get";
	}

	@Override
	protected boolean needToken() {
		return false;
	}

}
