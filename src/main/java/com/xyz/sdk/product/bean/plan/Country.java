package com.xyz.sdk.product.bean.plan;

import java.io.Serializable;

/**
 * A destination country: a numeric id (as text) used as selection key, the code sent to the
 * server and the display name. The inherited save flag marks a country already kept in a plan.
 */
public class Country extends CountryF implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String code;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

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
