/*
 * Two sexes, each carrying a server code, a boolean client value and a display description. The
 * parse overloads turn strings, ints, booleans and string lists into constants. Input that is not
 * recognised as female becomes MALE.
 */
package com.xyz.sdk.product.bean.plan;

import com.xyz.sdk.utils.StringUtils;

import java.util.ArrayList;

public enum Sex {

	MALE("1", true, "男"),
	FEMALE("0", false, "女");

	// 对于服务端的Code
	private String code;

	// 对于客户端的Value
	private boolean value;

	// 对应的文字描述
	private String description;

	Sex(String code, boolean value, String description) {
		this.code = code;
		this.value = value;
		this.description = description;
	}

	/*
	 * 获取Code，也就是实际保存的数据
	 */
	public String code() {
		return code;
	}

	public boolean value() {
		return value;
	}

	public String description() {
		return description;
	}

	/**
	 * Input that StringUtils.isNull accepts becomes MALE, as does any code other than "0"; only
	 * "0" gives FEMALE.
	 */
	public static Sex parse(String sex) {

		if(StringUtils.isNull(sex)){
			return MALE;
		}
		if ("0".equals(sex)) {
			return FEMALE;
		} else {
			return MALE;
		}
	}

	/**
	 * Zero gives FEMALE; every other int, negatives included, gives MALE.
	 */
	public static Sex parse(int sex) {
		if (sex == 0) {
			return FEMALE;
		} else {
			return MALE;
		}
	}
	
	/**
	 * Each string goes through parse(String) in order; an element whose parse throws is dropped
	 * instead of failing the whole list.
	 */
	public static ArrayList<Sex> parse(ArrayList<String> source){
		ArrayList<Sex> target = new ArrayList<Sex>();
		for(String key:source){
			try {
				target.add(parse(key));
			} catch (Exception e) {

			}
		}
		return target;
	}
	public static String[] sexDescriptions() {
		// FEMALE comes first, so index 0 is female and index 1 is male.
		String[] sexStrings = new String[] { Sex.FEMALE.description(),Sex.MALE.description() };
		return sexStrings;
	}

	public static Sex parse(boolean sex) {
		if(sex){
			return MALE;
		}else{
			return FEMALE;
		}
	}

	/**
	 * Both equals methods are overloads that compare server codes and leave Object.equals
	 * unchanged.
	 */
	public boolean equals(Sex sex){
		return code.equals(sex.code());
	}

	public boolean equals(String sexCode){
		return code.equals(sexCode);
	}
}
