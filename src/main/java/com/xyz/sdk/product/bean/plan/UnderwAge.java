package com.xyz.sdk.product.bean.plan;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Insurable ages of a plan: a display description and the raw age range strings that TrialAge
 * parses.
 */
public class UnderwAge implements Serializable {
	private static final long serialVersionUID = 1L;
	private String description;
	private ArrayList<String> values;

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
