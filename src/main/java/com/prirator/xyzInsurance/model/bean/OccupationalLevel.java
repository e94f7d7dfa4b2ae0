package com.prirator.xyzInsurance.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An entry of an insurance company's occupation tree: a category holds groups, a group holds
 * jobs, and each job carries its risk level ("1" to "6"). The code and name of a chosen job go
 * along with the insured person.
 */
public class OccupationalLevel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String code;
	private String name;
	private String level;
	private ArrayList<OccupationalLevel> occupationalLevels;

	public OccupationalLevel() {
	}

	/**
	 * Accepts "code:name", as the server stores an insured person's occupation. Input that does
	 * not split into exactly two parts leaves code and name null.
	 */
	public OccupationalLevel(String occupational) {
		if (occupational == null) {
			return;
		}
		String[] parts = occupational.split(":");
		if (parts.length != 2) {
			return;
		}
		code = parts[0];
		name = parts[1];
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

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public ArrayList<OccupationalLevel> getOccupationalLevels() {
		return occupationalLevels;
	}

	public void setOccupationalLevels(ArrayList<OccupationalLevel> occupationalLevels) {
		this.occupationalLevels = occupationalLevels;
	}
}
