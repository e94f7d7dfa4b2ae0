package com.xyz.sdk.product.bean.plan;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A group of the world destination list (a continent, or an index letter): its name and its
 * countries (leaves).
 */
public class Continent implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private ArrayList<Country> leaves;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<Country> getLeaves() {
		return leaves;
	}

	public void setLeaves(ArrayList<Country> leaves) {
		this.leaves = leaves;
	}

}
