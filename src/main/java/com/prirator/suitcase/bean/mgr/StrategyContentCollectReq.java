/*
 * Request for the /trip/content/collect path carrying a content id and a collect flag, both plain
 * strings with no default, so either is null if left unset.
 */
package com.prirator.suitcase.bean.mgr;

import com.prirator.suitcase.common.annotation.RequestObject;

@RequestObject(hasSuffix = true, havePara = true, hwPath = "/trip/content/collect", hwUrl = "http://api.travelhub.example")
public class StrategyContentCollectReq {
	public String getContentId() {
		return contentId;
	}
	public void setContentId(String contentId) {
		this.contentId = contentId;
	}
	public String getCollectFlag() {
		return collectFlag;
	}
	public void setCollectFlag(String collectFlag) {
		this.collectFlag = collectFlag;
	}
	// 专题id
	private String contentId;
	// 收藏标识
	private String collectFlag;
}
