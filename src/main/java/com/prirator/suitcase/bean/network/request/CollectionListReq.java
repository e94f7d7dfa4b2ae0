/*
 * Token-authenticated list request for collection/list whose only own parameter is the public
 * operUserId string.
 */
package com.prirator.suitcase.bean.network.request;

import com.prirator.suitcase.bean.network.BaseListRequestParams;
import com.loopj.android.http.RequestParams;

public class CollectionListReq extends BaseListRequestParams {
	// operUserId:操作用户
	public String operUserId;


	@Override
	protected void buildRequestParams(RequestParams params) {
		// This does not call super.buildRequestParams, so operUserId is the only value added at
		// this step.
		params.add("operUserId", operUserId);

	}

	@Override
	public String getApi() {

		return "http://api.travel-helper.example/collection/list";
	}

	/**
	 * 该请求是否需要token验证，有些接口不需要token验证，则在具体的请求参数类里面覆盖此方法，返回false
	 * @return true: 需要token验证, false: 不需要
	 */
	@Override
	protected boolean needToken() {
		return true;
	}

}
