/*
 * Token-free request to insureprod/getallprods that sends only the signing fields from getParams;
 * addToken is also overridden to do nothing.
 */
package com.prirator.suitcase.bean.network.request;

import com.prirator.suitcase.bean.network.BaseTravelRequestParams;
import com.loopj.android.http.RequestParams;

public class FindInsReq extends BaseTravelRequestParams {

	@Override
	protected void buildRequestParams(RequestParams params) {
	}

	@Override
	public String getApi() {
		return "http://api.travel-helper.example/insureprod/getallprods";
	}

	@Override
	protected boolean needToken() {
		return false;
	}

	@Override
	protected void addToken(RequestParams params) {
	}
}
