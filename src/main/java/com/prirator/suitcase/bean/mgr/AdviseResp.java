package com.prirator.suitcase.bean.mgr;

import com.prirator.suitcase.common.annotation.FieldProp;
import com.prirator.suitcase.common.annotation.ResponseObject;

/**
 * Answer to the feedback submission: rstCode "1" when it was accepted, "0" when not.
 */
@ResponseObject
public class AdviseResp {
	public String getRstCode() {
		return rstCode;
	}

	public void setRstCode(String rstCode) {
		this.rstCode = rstCode;
	}

	@FieldProp
	private String rstCode;
}
