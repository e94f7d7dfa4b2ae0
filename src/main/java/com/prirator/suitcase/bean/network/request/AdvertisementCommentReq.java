/*
 * Token-free paged request for comments on a linked item; pageNo starts at 1 with 20 per page,
 * linkType and linkId default to 1, and callers move between pages through setPageNo.
 */
package com.prirator.suitcase.bean.network.request;

import com.prirator.suitcase.bean.network.BaseTravelRequestParams;
import com.prirator.suitcase.business.MyApplication;
import com.prirator.suitcase.common.util.AppPlatCodeUtil;
import com.loopj.android.http.RequestParams;

public class AdvertisementCommentReq extends BaseTravelRequestParams {

	private int linkType = 1;
	private int linkId = 1;
	private int userId;
	private int pageNo = 1;
	private int pageCount = 20;

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setLinkId(int linkId) {
		this.linkId = linkId;
	}

	public int getLinkId() {
		return linkId;
	}

	public int getLinkType() {
		return linkType;
	}

	public void setLinkType(int linkType) {
		this.linkType = linkType;
	}

	@Override
	protected void buildRequestParams(RequestParams params) {
		params.put("pageNo", pageNo);
		params.put("pageCount", pageCount);
		params.put("linkType", linkType);
		params.put("linkId", linkId);
		// userId is sent only when positive, so the default 0 leaves it out.
		if (userId > 0) {
			params.put("userId", userId);
		}
		// The app version is added here because needToken is false, so addToken, which would
		// otherwise supply v, never runs for this request.
		params.put("v", AppPlatCodeUtil.getVersion(MyApplication.getInstance()));
	}

	@Override
	public String getApi() {
		return "http://api.travel-helper.example/comment/get";
	}

	@Override
	protected boolean needToken() {
		return false;
	}

}
