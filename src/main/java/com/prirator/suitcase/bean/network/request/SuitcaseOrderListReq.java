/*
 * Token-authenticated list request for order/list that defines only its endpoint and token need
 * and inherits buildRequestParams.
 */
package com.prirator.suitcase.bean.network.request;

import com.prirator.suitcase.bean.network.BaseListRequestParams;

@SuppressWarnings("rawtypes")
public class SuitcaseOrderListReq extends BaseListRequestParams {

	@Override
	public String getApi() {
		return "http://api.travel-helper.example/order/list";
	}

	@Override
	protected boolean needToken() {
		return true;
	}

}
