/*
 * Same layout as EmergencyRescueResp, an int result and a list marked with type "list", but the
 * list holds AreaWeather entries.
 */
package com.prirator.suitcase.bean.mgr;

import com.prirator.suitcase.bean.db.AreaWeather;
import com.prirator.suitcase.common.annotation.FieldProp;
import com.prirator.suitcase.common.annotation.ResponseObject;

import java.util.ArrayList;

@ResponseObject(xyzPattern = true)
public class WeatherResp {

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
		}

	/**
	 * result reads 0 and response reads null until filled, so check response for null before use.
	 */
	@FieldProp()
	private int result;
	
	public ArrayList<AreaWeather> getResponse() {
		return response;
	}

	public void setResponse(ArrayList<AreaWeather> response) {
		this.response = response;
	}

	@FieldProp(type="list")
	private ArrayList<AreaWeather> response;

}
