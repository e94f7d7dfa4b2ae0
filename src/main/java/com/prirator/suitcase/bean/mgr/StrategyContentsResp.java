/*
 * Holds one page of content results: total is a plain int, and contentDetails is a list of
 * ContentDetail marked with type "list".
 */
package com.prirator.suitcase.bean.mgr;

import com.prirator.suitcase.business.strategy.bean.ContentDetail;
import com.prirator.suitcase.common.annotation.FieldProp;
import com.prirator.suitcase.common.annotation.ResponseObject;

import java.util.ArrayList;

@ResponseObject
public class StrategyContentsResp {

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public ArrayList<ContentDetail> getContentDetails() {
		return contentDetails;
	}

	public void setContentDetails(ArrayList<ContentDetail> contentDetails) {
		this.contentDetails = contentDetails;
	}

	/**
	 * total reads 0 and contentDetails reads null when neither is filled, so a zero total does not
	 * by itself mean that a list is present.
	 */
	@FieldProp()
	private int total;

	@FieldProp(type = "list")
	private ArrayList<ContentDetail> contentDetails;
}
