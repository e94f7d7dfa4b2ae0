/*
 * Holds the emergency rescue reply: an int result plus a list of EmergencyRescueCoutryInfo
 * entries, the list marked with type "list" on its @FieldProp.
 */
package com.prirator.suitcase.bean.mgr;

import com.prirator.suitcase.bean.db.EmergencyRescueCoutryInfo;
import com.prirator.suitcase.common.annotation.FieldProp;
import com.prirator.suitcase.common.annotation.ResponseObject;

import java.util.ArrayList;

@ResponseObject(xyzPattern = true)
public class EmergencyRescueResp {
	
	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	/**
	 * result reads 0 and response reads null until they are filled, so check response for null
	 * before iterating over it.
	 */
	@FieldProp()
	private int result;
	
	public ArrayList<EmergencyRescueCoutryInfo> getResponse() {
		return response;
	}

	public void setResponse(ArrayList<EmergencyRescueCoutryInfo> response) {
		this.response = response;
	}

	@FieldProp(type="list")
	private ArrayList<EmergencyRescueCoutryInfo> response;

}
