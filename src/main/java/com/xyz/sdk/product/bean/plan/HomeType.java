package com.xyz.sdk.product.bean.plan;

import java.io.Serializable;

/**
 * A house type a home property plan accepts: the value sent as homeType and its display name.
 */
public class HomeType implements Serializable {
	private static final long serialVersionUID = 1L;
	private String value;
	private String name;

	public HomeType() {
	}

	public HomeType(String value, String name) {
		this.value = value;
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
