package com.xyz.sdk.product.bean.plan;

import java.io.Serializable;

/**
 * A county (district) of a city: its code and its name.
 */
public class County implements Serializable {
	private static final long serialVersionUID = 1L;
	private String code;
	private String name;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
