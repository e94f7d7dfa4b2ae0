/*
 * Wrapper whose areas list receives the continents that AreaManager parses from destination JSON.
 */
package com.xyz.sdk.product.bean.plan;

import java.util.ArrayList;

public class CountryBase {
	private ArrayList<Continent> areas;

	public ArrayList<Continent> getAreas() {
		return areas;
	}

	public void setAreas(ArrayList<Continent> areas) {
		this.areas = areas;
	}
	
}
