package com.xyz.sdk.product.bean.plan;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A city of a province: its code, its name and its counties (leaves), which only the list with
 * counties carries.
 */
public class City implements Serializable {
	private static final long serialVersionUID = 1L;
	private String code;
	private String name;
	private ArrayList<County> leaves;

	public City() {
	}

	public City(String code, String name) {
		this.code = code;
		this.name = name;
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

	public ArrayList<County> getLeaves() {
		return leaves;
	}

	public void setLeaves(ArrayList<County> leaves) {
		this.leaves = leaves;
	}

}
