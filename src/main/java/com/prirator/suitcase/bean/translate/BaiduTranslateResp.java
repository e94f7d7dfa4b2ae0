/*
 * Holds the reply of a Baidu translation as a plain response object: the source and target
 * language codes and the list of translated entries, with only getters and setters.
 */
package com.prirator.suitcase.bean.translate;

import com.prirator.suitcase.bean.share.BaiduTranslate;
import com.prirator.suitcase.common.annotation.FieldProp;
import com.prirator.suitcase.common.annotation.ResponseObject;

import java.util.ArrayList;

/**
 * Result of a Baidu translation: the languages translated from and to, and the translated
 * entries (trans_result).
 */
@ResponseObject
public class BaiduTranslateResp {
	@FieldProp
	private String from;
	@FieldProp
	private String to;
	/**
	 * Typed list, like the types list of Component; each element is a BaiduTranslate holding a
	 * source text and its translation.
	 */
	@FieldProp(type = "list")
	private ArrayList<BaiduTranslate> trans_result;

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

	public ArrayList<BaiduTranslate> getTrans_result() {
		return trans_result;
	}

	public void setTrans_result(ArrayList<BaiduTranslate> trans_result) {
		this.trans_result = trans_result;
	}
}
