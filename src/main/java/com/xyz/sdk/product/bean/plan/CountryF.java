/*
 * Holds one int, save, which starts at zero.
 */
package com.xyz.sdk.product.bean.plan;

public class CountryF {
	private int save = 0;

	public int getSave() {
		return save;
	}

	public void setSave(int save) {
		this.save = save;
	}
	
}
