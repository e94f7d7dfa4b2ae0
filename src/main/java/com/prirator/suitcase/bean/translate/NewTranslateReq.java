/*
 * Sends the three values sl, tl and sText as request parameters to a fixed API address, and
 * reports that no token is needed.
 */
package com.prirator.suitcase.bean.translate;

import com.prirator.suitcase.bean.network.BaseTravelRequestParams;
import com.loopj.android.http.RequestParams;

public class NewTranslateReq extends BaseTravelRequestParams {
	private String sl;

	private String tl;

	private String sText;

	public String getSl() {
		return sl;
	}

	public void setSl(String sl) {
		this.sl = sl;
	}

	public String getTl() {
		return tl;
	}

	public void setTl(String tl) {
		this.tl = tl;
	}

	public String getsText() {
		return sText;
	}

	public void setsText(String sText) {
		this.sText = sText;
	}

	@Override
	protected void buildRequestParams(RequestParams params) {
		params.put("sl", sl);
		params.put("tl", tl);
		params.put("sText", sText);
	}

	@Override
	public String getApi() {
		return "http://api.appserver.example/translate/google";
	}

	@Override
	protected boolean needToken() {
		return false;
	}

}
