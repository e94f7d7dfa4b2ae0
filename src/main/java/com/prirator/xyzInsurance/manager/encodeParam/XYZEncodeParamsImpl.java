/*
 * Delegates request signing entirely to the SDK's HttpRequest.encodeRequestParams and adds nothing
 * of its own.
 */
package com.prirator.xyzInsurance.manager.encodeParam;

import com.prirator.xyzInsurance.model.request.Request;
import com.xyz.sdk.http.HttpParams;
import com.xyz.sdk.http.HttpRequest;

public class XYZEncodeParamsImpl implements Request.OnEncodeParamsInterface {

	@Override
	public void encode(HttpParams params) {
		HttpRequest.encodeRequestParams(params);
	}

}
