/*
 * Keeps the raw reply text: parseJson stores the whole string unchanged in jsonS, and any decoding
 * is left to whoever reads getJsonS.
 */
package com.prirator.suitcase.bean.mgr;

import com.prirator.suitcase.bean.pub.RespBase;
import com.prirator.suitcase.common.annotation.ResponseObject;

@ResponseObject(parseSelf = true)
public class LoadingResp extends RespBase{
	@Override
	public void parseJson(String response){
		setJsonS(response);
	}
	public String getJsonS() {
		return jsonS;
	}
	public void setJsonS(String jsonS) {
		this.jsonS = jsonS;
	}
	private String jsonS;
}
