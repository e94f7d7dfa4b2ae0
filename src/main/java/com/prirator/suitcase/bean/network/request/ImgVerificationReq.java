/*
 * Token-free request to user/image/check with no fields of its own, so getParams sends only the
 * uid, ts and sig signing fields.
 */
package com.prirator.suitcase.bean.network.request;

import com.prirator.suitcase.bean.network.BaseTravelRequestParams;
import com.loopj.android.http.RequestParams;

@SuppressWarnings("rawtypes")
public class ImgVerificationReq extends BaseTravelRequestParams {

	@Override
	protected void buildRequestParams(RequestParams params) {

	}

	@Override
	public String getApi() {
		return "http://api.travel-helper.example/user/image/check";
	}

	@Override
	protected boolean needToken() {
		return false;
	}

}
