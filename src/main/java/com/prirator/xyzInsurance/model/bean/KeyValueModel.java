package com.prirator.xyzInsurance.model.bean;

import java.io.Serializable;

/**
 * A labelled value of a policy summary or detail: the label and its value.
 */
public class KeyValueModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String key;
	private String value;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
