package com.prirator.xyzInsurance.model.bean;

import java.io.Serializable;

/**
 * A product of an insurance category: its id (also the plan id) and its full and short names.
 */
public class InsItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private int prodId;
	private String prodName;
	private String prodShortName;

	public int getProdId() {
		return prodId;
	}

	public void setProdId(int prodId) {
		this.prodId = prodId;
	}

	public String getProdName() {
		return prodName;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}

	public String getProdShortName() {
		return prodShortName;
	}

	public void setProdShortName(String prodShortName) {
		this.prodShortName = prodShortName;
	}
}
