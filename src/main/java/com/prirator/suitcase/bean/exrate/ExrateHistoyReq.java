/*
 * Builds the currency history request: setCodes gathers codes into one string, buildRequestParams
 * sends it as the codes parameter, and getApi names a fixed URL that needs no token.
 */
package com.prirator.suitcase.bean.exrate;

import com.prirator.suitcase.bean.network.BaseTravelRequestParams;
import com.loopj.android.http.RequestParams;

public class ExrateHistoyReq extends BaseTravelRequestParams {

	String codes = "";

	public String getCodes() {
		return codes;
	}

	/**
	 * Appends each code plus a comma to what earlier calls left, so setCodes("USD","JPY") gives
	 * "USD,JPY,", a later call adds more to the end, and a call with no arguments changes nothing.
	 */
	public void setCodes(String... codes) {
		for(String s:codes) {
			this.codes += s+",";
		}
	}

	@Override
	protected void buildRequestParams(RequestParams params) {
		// The accumulated string goes out as one value, trailing comma included; without any
		// setCodes call it is the empty string.
		params.put("codes", codes);
	}

	@Override
	public String getApi() {
		return "http://api.travelhub.example/currency/history";
	}

	@Override
	protected boolean needToken() {
		return false;
	}
}
