package com.prirator.suitcase.bean.translate;

import com.prirator.suitcase.common.annotation.RequestObject;

/**
 * Baidu translation of q (plain text; HttpHandler URL-encodes it) from language from to language to,
 * through the open API with the app's client id.
 */
@RequestObject(requestType = "get", havePara = true, hwPath = "/translate/baidu", hwUrl = "http://api.appserver.example")
public class BaiduTranslateReq {
	private String client_id = "YOUR_BAIDU_CLIENT_ID";
	private String q;
	private String from;
	private String to;

	public String getQ() {
		return q;
	}

	public void setQ(String q) {
		this.q = q;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}
}
