package com.prirator.suitcase.bean.translate;

import com.prirator.suitcase.common.annotation.FieldProp;
import com.prirator.suitcase.common.annotation.RequestObject;
import com.prirator.suitcase.common.util.Config;

import java.util.Random;

/**
 * Baidu translation through the signed API: q is given as plain text, the request carries a
 * random salt and sign = MD5(appid + q + salt + secret). Call setQ, then setSalt, then setSign.
 */
@RequestObject(requestType = "get", havePara = true, hwPath = "/translate/baidu/vip", hwUrl = "http://api.appserver.example")
public class BaiduHiTranslateReq {
	// Static fields are among the declared fields too: kept out of the query.
	@FieldProp(para = false)
	private static final String SECRET = "YOUR_BAIDU_SECRET";

	private String appid = "YOUR_BAIDU_APPID";
	// The plain text is signed and sent as q; HttpHandler URL-encodes it in the query.
	@FieldProp(para = false)
	private String plainQ;
	private String q;
	private String from;
	private String to;
	private String salt;
	private String sign;

	public void setQ(String q) {
		this.plainQ = q;
		this.q = q;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public void setSalt() {
		this.salt = String.valueOf(new Random().nextInt(Integer.MAX_VALUE));
	}

	public void setSign() {
		this.sign = Config.toMd5(appid + (plainQ == null ? "" : plainQ) + salt + SECRET);
	}
}
