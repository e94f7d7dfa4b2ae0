package com.prirator.xyzInsurance.model.bean;

/**
 * One row of an order detail section (see Parent): a label, a value, the row type and an extra
 * text. Types: 0 plain field, 1 field with the application status as extra, 2 separator between
 * insured persons, 3 reject reason, 4 benefit.
 */
public class Child {
	private int type;
	private String key;
	private String value;
	private String extra;

	public static Child parse(int type, String key, String value, String extra) {
		Child child = new Child();
		child.type = type;
		child.key = key;
		child.value = value;
		child.extra = extra;
		return child;
	}

	public int getType() {
		return type;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	public String getExtra() {
		return extra;
	}
}
