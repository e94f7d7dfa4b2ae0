/*
 * Receives an areaDetails list of AreaDetail, marked with type "list" on its @FieldProp; it stays
 * null until set, so callers check it before iterating.
 */
package com.prirator.suitcase.bean.mgr;

import com.prirator.suitcase.business.strategy.bean.AreaDetail;
import com.prirator.suitcase.common.annotation.FieldProp;
import com.prirator.suitcase.common.annotation.ResponseObject;

import java.util.ArrayList;

@ResponseObject
public class StrategyAreasResp {

	public ArrayList<AreaDetail> getAreaDetails() {
		return areaDetails;
	}

	public void setAreaDetails(ArrayList<AreaDetail> areaDetails) {
		this.areaDetails = areaDetails;
	}

	@FieldProp(type = "list")
	private ArrayList<AreaDetail> areaDetails;
}
