package com.prirator.suitcase.bean.translate;

import com.prirator.suitcase.business.translate.bean.TranslateItem;
import com.prirator.suitcase.common.annotation.FieldProp;
import com.prirator.suitcase.common.annotation.ResponseObject;

/**
 * Result of a text translation: the translated text (trans). The item, which names the source
 * text and the languages, is set by ICTrans before sending.
 */
@ResponseObject
public class TranslateResp {
	@FieldProp
	private String trans;

	@FieldProp(hide = true)
	private TranslateItem item;

	public String getTrans() {
		return trans;
	}

	public void setTrans(String trans) {
		this.trans = trans;
	}

	public TranslateItem getItem() {
		return item;
	}

	public void setItem(TranslateItem item) {
		this.item = item;
	}
}
