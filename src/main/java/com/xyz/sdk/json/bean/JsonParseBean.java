/*
 * Stores one JSON object level as a flat map whose keys join the JSON name with a type code, for
 * example planId-3 for text; XYZJson fills it while reading JSON and later splits the keys back
 * apart.
 */
package com.xyz.sdk.json.bean;

import java.util.HashMap;
import java.util.List;

public class JsonParseBean {

	/**
	 * 基础类型,String,Int,boolean和列表类型 Object-类型(1-Int,2-Bool,3-String,4-Object,5-List Int
	 * 6-List Bool 7-List String 8-List Object)
	 */
	private HashMap<String, Object> baseParams;

	/**
	 * Returns the live map, not a copy.
	 */
	public HashMap<String, Object> getBaseParams() {
		return baseParams;
	}

	public void setBaseParams(HashMap<String, Object> baseParams) {
		this.baseParams = baseParams;
	}

	public JsonParseBean() {
		baseParams = new HashMap<String, Object>();
	}

	public void putInt(String key, int value) {
		baseParams.put(key + "-" + 1, value);
	}

	public void putBoolean(String key, boolean value) {
		baseParams.put(key + "-" + 2, value);
	}

	public void putString(String key, String value) {
		baseParams.put(key + "-" + 3, value);
	}

	public void putObject(String key, JsonParseBean jsonParseBean) {
		baseParams.put(key + "-" + 4, jsonParseBean);
	}

	public void putArray(String key, List list) {

		// The first element alone picks the code: [1,2] under ids is stored as ids-5, while a list
		// starting with any other type, such as a Double, is dropped with no key.
		if (list.size() == 0)
			return;

		Object typeFlag = list.get(0);

		if (typeFlag instanceof Integer)
			putIntArray(key, list);
		else if (typeFlag instanceof String) {
			putStringArray(key, list);
		} else if (typeFlag instanceof Boolean) {
			putBooleanArray(key, list);
		} else if (typeFlag instanceof JsonParseBean) {
			putObjectArray(key, list);
		}
	}

	public void putIntArray(String key, List<Integer> list) {
		baseParams.put(key + "-" + 5, list);
	}

	public void putBooleanArray(String key, List<Boolean> list) {
		baseParams.put(key + "-" + 6, list);
	}

	public void putStringArray(String key, List<String> list) {
		baseParams.put(key + "-" + 7, list);
	}

	public void putObjectArray(String key, List<JsonParseBean> list) {
		baseParams.put(key + "-" + 8, list);
	}

}
