/*
 * Holds the results list of a geocode reply as LocateResult entries; the list is null until set,
 * and the class adds no logic of its own.
 */
package com.prirator.suitcase.bean.mgr;

import com.prirator.suitcase.bean.share.LocateResult;
import com.prirator.suitcase.common.annotation.FieldProp;
import com.prirator.suitcase.common.annotation.ResponseObject;

import java.util.ArrayList;

@ResponseObject
public class LocateCityResp {
	public ArrayList<LocateResult> getResults() {
		return results;
	}

	public void setResults(ArrayList<LocateResult> results) {
		this.results = results;
	}

	@FieldProp(type = "list")
	private ArrayList<LocateResult> results;
}
