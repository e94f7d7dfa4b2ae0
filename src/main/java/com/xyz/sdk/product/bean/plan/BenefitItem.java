package com.xyz.sdk.product.bean.plan;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One benefit of a group: its name, its description and its limits, each "id:name:amount".
 */
public class BenefitItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String description;
	private ArrayList<String> values;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public ArrayList<String> getValues() {
		return values;
	}

	public void setValues(ArrayList<String> values) {
		this.values = values;
	}

}
