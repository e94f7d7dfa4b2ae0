package com.prirator.suitcase.bean.translate;

import com.prirator.suitcase.business.translate.util.Base64;
import com.prirator.suitcase.common.annotation.RequestObject;

/**
 * Text translation from language sl to language tl. As in TextToSpeechReq the text is kept (and
 * sent) in Base64 form.
 */
@RequestObject(requestType = "get", havePara = true, hwPath = "/translate/text", hwUrl = "http://api.appserver.example")
public class TranslateReq {
	private String sl;
	private String tl;
	private String text;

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

	public String getText() {
		return text;
	}

	public void setText(String text) {
		// Stores the Base64 form of text, so getText returns the encoded string.
		this.text = Base64.encode(text);
	}
}
