/*
 * Keeps the update-check reply as raw text: parseJson stores the whole string unparsed in jsonS,
 * in the same way as LoadingResp.
 */
package com.prirator.suitcase.bean.mgr;

import com.prirator.suitcase.bean.pub.RespBase;
import com.prirator.suitcase.common.annotation.ResponseObject;

@ResponseObject(parseSelf = true)
public class UpdateCheckResp extends RespBase {
	@Override
	public void parseJson(String response) {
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
