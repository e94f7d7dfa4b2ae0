/*
 * Holds a translation reply: a result code and a NewTranslateItem response, both marked
 * @FieldProp, and counts the reply valid only when the result code is 0.
 */
package com.prirator.suitcase.bean.translate;

import com.prirator.suitcase.bean.network.BaseTravelResult;
import com.prirator.suitcase.business.translate.bean.NewTranslateItem;
import com.prirator.suitcase.common.annotation.FieldProp;

public class NewTranslateResp extends BaseTravelResult {
	@FieldProp
	NewTranslateItem response;
	
	@FieldProp
	int result;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public NewTranslateItem getResponse() {
		return response;
	}

	public void setResponse(NewTranslateItem response) {
		this.response = response;
	}

	@Override
	public boolean validate() {
		return this.result == 0;
	}
}
