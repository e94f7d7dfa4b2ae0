/*
 * Requests topics for one advertising position from the topics search endpoint; the position can
 * come from the constructor or the setter, or be left unset.
 */
package com.xyz.sdk.http.model.request;

import com.xyz.sdk.general.API;
import com.xyz.sdk.http.HttpParams;
import com.xyz.sdk.http.HttpRequest;

public class TopicsSearchReq extends HttpRequest {
	private static final long serialVersionUID = 1L;
	
	/**
	 * 广告位
	 */
	public static final String advPositionNewVer = "adv_100_02_01";
	public static final String advPositionBanner = "adv_100_03_01";
	
	/**
	 * 广告位，取值范围：<br/>
	 * "adv_100_02_01"：新版首页广告 <br/>
	 * "adv_100_03_01"：首页头部banner  <br/>
	 */
	private String advPosition;
	
	public TopicsSearchReq() {
		
	}
	
	public TopicsSearchReq(String advPosition) {
		this.advPosition=advPosition;
	}
	
	public void setAdvPosition(String advPosition) {
		this.advPosition = advPosition;
	}

	@Override
	public String getApi() {
		return API.API_TOPICS_SEARCH;
	}

	@Override
	protected void buildRequestParams(HttpParams params) {
		// With no position set, advPosition is left out of the parameters entirely instead of
		// being put with a null value.
		if(this.advPosition!=null){
			params.put("advPosition", this.advPosition);
		}
	}
}
