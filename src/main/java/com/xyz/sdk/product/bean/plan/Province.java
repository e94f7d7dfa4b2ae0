package com.xyz.sdk.product.bean.plan;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A province of the China area list: its code, its name and its cities (leaves).
 */
public class Province implements Serializable {
	private static final long serialVersionUID = 1L;
	private String code;
	private String name;
	private ArrayList<City> leaves;

	public Province() {
	}

	public Province(String code, String name) {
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

	public ArrayList<City> getLeaves() {
		return leaves;
	}

	public void setLeaves(ArrayList<City> leaves) {
		this.leaves = leaves;
	}

}
