/*
 * Requests current rates through BaseTravelRequestParams instead of an annotation, calling the
 * same /currency/get path as ExrateReq with no parameters and no token.
 */
package com.prirator.suitcase.bean.exrate;

import com.prirator.suitcase.bean.network.BaseTravelRequestParams;
import com.loopj.android.http.RequestParams;

public class NewExrateReq extends BaseTravelRequestParams {

	/**
	 * Puts no entries into params.
	 */
	@Override
	protected void buildRequestParams(RequestParams params) {
	}

	@Override
	public String getApi() {
		return "http://api.travelhub.example/currency/get";
	}

	@Override
	protected boolean needToken() {
		return false;
	}

}
