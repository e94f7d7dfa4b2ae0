/*
 * Parses a speech recognition reply by hand: it reads status from the JSON text and, only when
 * status is 0, takes the utterance of the first entry in hypotheses.
 */
package com.prirator.suitcase.bean.translate;

import com.prirator.suitcase.bean.pub.RespBase;
import com.prirator.suitcase.common.annotation.FieldProp;
import com.prirator.suitcase.common.annotation.ResponseObject;

import org.json.JSONException;
import org.json.JSONObject;

@ResponseObject(parseSelf=true)
public class SpeechToTextResp extends RespBase{
	@FieldProp
	private String utterance;

	public String getUtterance() {
		return utterance;
	}

	public void setUtterance(String utterance) {
		this.utterance = utterance;
	}
	
	@Override
	public void parseJson(String msg) {
		JSONObject obj;
		try {
			obj = new JSONObject(msg);
			int status = obj.getInt("status");
			// A nonzero status leaves utterance unchanged. Malformed JSON, a missing key or an
			// empty hypotheses array throws JSONException, which is caught and ignored, so
			// utterance also stays as it was.
			if(status == 0){
				this.utterance = obj.getJSONArray("hypotheses").getJSONObject(0).getString("utterance");
			}
		} catch (JSONException e) {
		}
	}
}
