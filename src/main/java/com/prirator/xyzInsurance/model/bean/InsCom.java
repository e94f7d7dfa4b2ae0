package com.prirator.xyzInsurance.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An insurance company as insCom/get returns it with the "occupationalLevels" field: the
 * categories of its occupation tree.
 */
public class InsCom implements Serializable {
	private static final long serialVersionUID = 1L;
	private ArrayList<OccupationalLevel> occupationalLevels;

	public ArrayList<OccupationalLevel> getOccupationalLevels() {
		return occupationalLevels;
	}

	public void setOccupationalLevels(ArrayList<OccupationalLevel> occupationalLevels) {
		this.occupationalLevels = occupationalLevels;
	}
}
