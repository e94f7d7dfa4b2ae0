/*
 * Holds a user's points balances: total, usable, frozen and the maximum that can be used.
 */
package com.prirator.xyzInsurance.model.bean;

public class UserPoint {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Every balance is stored as a String, so arithmetic needs parsing first.
	 */
	private String maxUserablePoints;
	private String totalPoints;
	private String usablePoints;
	private String frozenPoints;
	
	
	public String getMaxUserablePoints() {
		return maxUserablePoints;
	}
	public void setMaxUserablePoints(String maxUserablePoints) {
		this.maxUserablePoints = maxUserablePoints;
	}
	public String getTotalPoints() {
		return totalPoints;
	}
	public void setTotalPoints(String totalPoints) {
		this.totalPoints = totalPoints;
	}
	public String getUsablePoints() {
		return usablePoints;
	}
	public void setUsablePoints(String usablePoints) {
		this.usablePoints = usablePoints;
	}
	public String getFrozenPoints() {
		return frozenPoints;
	}
	public void setFrozenPoints(String frozenPoints) {
		this.frozenPoints = frozenPoints;
	}
	
}
