package com.prirator.suitcase.bean.mgr;

import com.prirator.suitcase.bean.db.InformationContent;
import com.prirator.suitcase.common.annotation.FieldProp;
import com.prirator.suitcase.common.annotation.ResponseObject;

/**
 * The content of one information entry: rstCode 1 on success, with the content in rstInfo.
 */
@ResponseObject
public class InformationContentResp {
	public int getRstCode() {
		return rstCode;
	}

	public void setRstCode(int rstCode) {
		this.rstCode = rstCode;
	}

	public InformationContent getRstInfo() {
		return rstInfo;
	}

	public void setRstInfo(InformationContent rstInfo) {
		this.rstInfo = rstInfo;
	}

	@FieldProp
	private int rstCode;

	@FieldProp
	private InformationContent rstInfo;
}
