package com.prirator.xyzInsurance.model.bean;

import java.io.Serializable;

/**
 * Flight information of an order or of an insured person: the flight number.
 */
public class Aircraft implements Serializable {
	private static final long serialVersionUID = 1L;
	private String flightNo;

	public String getFlightNo() {
		return flightNo;
	}

	public void setFlightNo(String flightNo) {
		this.flightNo = flightNo;
	}
}
