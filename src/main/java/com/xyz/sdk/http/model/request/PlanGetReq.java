/*
 * Builds the request for the product-plan get endpoint: a plan id plus any number of field names,
 * written into the parameters when buildRequestParams is called.
 */
package com.xyz.sdk.http.model.request;

import com.xyz.sdk.general.API;
import com.xyz.sdk.http.HttpParams;
import com.xyz.sdk.http.HttpRequest;

import java.util.ArrayList;

public class PlanGetReq extends HttpRequest {

	private static final long serialVersionUID = 1L;
	
	private ArrayList<String> fields=new ArrayList<String>();
	
	private String planId;
	
	public PlanGetReq() {
	}
	
	public void setPlanId(String planId) {
		this.planId = planId;
	}
	
	public void addFields(String field) {
		fields.add(field);
	}

	@Override
	public String getApi() {
		return API.API_PRODUCT_PLAN_GET;
	}

	@Override
	protected void buildRequestParams(HttpParams params) {
		params.put("planId", planId);
		// Calls add once per queued field, all under the name fields, in insertion order; nothing
		// is added if addFields was never called.
		for (String field : fields) {
			params.add("fields", field);
		}
	}
}
