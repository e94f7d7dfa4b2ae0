/*
 * Token-authenticated request that sends a comment operation on a linked item; linkType and linkId
 * default to 1, and oper selects which status flag is sent.
 */
package com.prirator.suitcase.bean.network.request;

import com.prirator.suitcase.bean.network.BaseTravelRequestParams;
import com.loopj.android.http.RequestParams;

public class AdCommentOperReq extends BaseTravelRequestParams {

	int linkType = 1;
	int linkId = 1;
	int userId;
	int behaviorId;
	int oper;

	public int getLinkType() {
		return linkType;
	}

	public void setLinkType(int linkType) {
		this.linkType = linkType;
	}

	public int getLinkId() {
		return linkId;
	}

	public void setLinkId(int linkId) {
		this.linkId = linkId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getBehaviorId() {
		return behaviorId;
	}

	public void setBehaviorId(int behaviorId) {
		this.behaviorId = behaviorId;
	}

	public int getOper() {
		return oper;
	}

	public void setOper(int oper) {
		this.oper = oper;
	}

	@Override
	protected void buildRequestParams(RequestParams params) {
		params.put("linkType", linkType);
		params.put("linkId", linkId);
		// When a user is logged in, addToken runs after this method and replaces this userId with
		// the current user's id.
		params.put("userId", userId);
		// A zero or negative behaviorId, including the default 0, is left out.
		if (behaviorId > 0) {
			params.put("behaviorId", behaviorId);
		}
		// oper picks a single flag set to 1: 1 sends zanStatus, 2 caiStatus, 3 reportStatus; any
		// other value, including the default 0, sends none.
		if (oper == 1) {
			params.put("zanStatus", 1);
		}
		else if (oper == 2) {
			params.put("caiStatus", 1);
		}
		else if (oper == 3) {
			params.put("reportStatus", 1);
		}
	}

	@Override
	public String getApi() {
		return "http://api.travel-helper.example/comment/oper";
	}

	@Override
	protected boolean needToken() {
		return true;
	}

}
