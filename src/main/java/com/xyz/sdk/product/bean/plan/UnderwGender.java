/*
 * Serializable bean pairing a description with a list of sexes. setValues takes server code
 * strings and converts them through Sex.parse, so getValues returns enum constants, not strings.
 */
package com.xyz.sdk.product.bean.plan;

import java.io.Serializable;
import java.util.ArrayList;

public class UnderwGender implements Serializable {
	private static final long serialVersionUID = 1L;
	private String description;
	private ArrayList<Sex> values;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public ArrayList<Sex> getValues() {
		return values;
	}

	public void setValues(ArrayList<String> values) {
		// A null list throws when Sex.parse loops over it.
		this.values = Sex.parse(values);
	}

}
