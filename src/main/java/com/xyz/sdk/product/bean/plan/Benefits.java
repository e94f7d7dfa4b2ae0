package com.xyz.sdk.product.bean.plan;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A group of plan benefits: the group name and its items.
 */
public class Benefits implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private ArrayList<BenefitItem> values;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<BenefitItem> getValues() {
		return values;
	}

	public void setValues(ArrayList<BenefitItem> values) {
		this.values = values;
	}

}
