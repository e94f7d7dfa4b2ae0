/*
 * Plain holder that Manager.getAreas fills: areaId takes a city's country id, the flag marks
 * whether the entry counts as a city, and city keeps the City it came from.
 */
package com.prirator.suitcase.business.strategy.bean;

import com.prirator.suitcase.bean.db.City;

public class Area{
	private int areaId;
	private boolean isCity;
	private City city;
	
	public int getAreaId() {
		return areaId;
	}
	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}
	public boolean isCity() {
		return isCity;
	}
	public void setIsCity(boolean isCity) {
		this.isCity = isCity;
	}
	public City getCity() {
		return city;
	}
	public void setCity(City city) {
		this.city = city;
	}
	
}
