/*
 * Token-authenticated request that always sends all four fields; only linkType has a default (1),
 * so linkId, userId and zanStatus go out as 0 unless set.
 */
package com.prirator.suitcase.bean.network.request;

import com.prirator.suitcase.bean.network.BaseTravelRequestParams;
import com.loopj.android.http.RequestParams;

public class AdvertisementZanReq extends BaseTravelRequestParams {

	int linkType = 1;
	int userId;
	int zanStatus;
	int linkId;

	public int getLinkType() {
		return linkType;
	}

	public void setLinkType(int linkType) {
		this.linkType = linkType;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getZanStatus() {
		return zanStatus;
	}

	public void setZanStatus(int zanStatus) {
		this.zanStatus = zanStatus;
	}

	public int getLinkId() {
		return linkId;
	}

	public void setLinkId(int linkId) {
		this.linkId = linkId;
	}

	@Override
	protected void buildRequestParams(RequestParams params) {
		params.put("linkType", linkType);
		params.put("zanStatus", zanStatus);
		// addToken runs after this method and replaces this value with the logged-in user's id, so
		// the setter value only counts when there is no current user.
		params.put("userId", userId);
		params.put("linkId", linkId);
	}

	@Override
	public String getApi() {
		return "http://api.travel-helper.example/advertisement/oper";
	}

	@Override
	protected boolean needToken() {
		return true;
	}

}
