/*
 * Token-authenticated request to collection/oper that sends the public linkId, linkType and status
 * strings exactly as they were assigned.
 */
package com.prirator.suitcase.bean.network.request;

import com.prirator.suitcase.bean.network.BaseTravelRequestParams;
import com.loopj.android.http.RequestParams;

public class CollectionAddReq extends BaseTravelRequestParams {
	// linkType:链接类型
	public String linkType;
	// linkId:链接ID
	public String linkId;
	// status:操作类型
	public String status;

	@Override
	protected void buildRequestParams(RequestParams params) {
		// add appends a value under the key instead of replacing it, unlike the put calls used by
		// most other requests here.
		params.add("linkId", linkId);
		params.add("linkType", linkType);
		params.add("status", status);
	}

	@Override
	public String getApi() {
		return "http://api.travel-helper.example/collection/oper";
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
