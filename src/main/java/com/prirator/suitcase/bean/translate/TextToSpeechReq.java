/*
 * Describes a GET text-to-speech request with the parameters text, client, ie and tl. Client and
 * ie have defaults, and text is stored Base64-encoded.
 */
package com.prirator.suitcase.bean.translate;

import com.prirator.suitcase.business.translate.util.Base64;
import com.prirator.suitcase.common.annotation.RequestObject;

@RequestObject(requestType="get", havePara=true, hwPath="/tts/translate_tts.html", hwUrl="http://www.ttsserver.example")
public class TextToSpeechReq{

	private String text;
	
	private String client = "it";
	
	private String ie = "UTF-8";
	
	private String tl;

	public String getClient() {
		return client;
	}

	public void setClient(String client) {
		this.client = client;
	}

	public String getIe() {
		return ie;
	}

	public void setIe(String ie) {
		this.ie = ie;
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

	/**
	 * The setter encodes its input, so getText returns the encoded form. Passing an already
	 * encoded value encodes it a second time.
	 */
	public void setText(String text) {
		this.text = Base64.encode(text);
	}
}
