/*
 * Request parameters that add nothing of their own and skip the token, so getParams yields only
 * uid, ts and sig; getApi returns null.
 */
package com.prirator.suitcase.bean.network.request;

import com.prirator.suitcase.bean.network.BaseTravelRequestParams;
import com.loopj.android.http.RequestParams;

/**
 * 热更新业务的请求参数
 */
@SuppressWarnings("rawtypes")
public class HotFixParams extends BaseTravelRequestParams {

	@Override
	protected void buildRequestParams(RequestParams params) {
		
	}

	@Override
	public String getApi() {
		return null;
	}

	@Override
	protected boolean needToken() {
		return false;
	}

}
