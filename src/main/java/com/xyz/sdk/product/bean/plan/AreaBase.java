/*
 * Wrapper whose areas list receives the provinces that AreaManager parses from area JSON.
 */
package com.xyz.sdk.product.bean.plan;

import java.util.ArrayList;

public class AreaBase {
	private ArrayList<Province> areas;

	public ArrayList<Province> getAreas() {
		return areas;
	}

	public void setAreas(ArrayList<Province> areas) {
		this.areas = areas;
	}
	
}
