/*
 * A plain serializable holder for the policy holder's personal, identity, contact and address
 * fields. Every field is stored and returned as the raw string set on it, with no parsing, checks
 * or conversion.
 */
package com.prirator.xyzInsurance.model.bean;

import java.io.Serializable;

/**
 * The policy holder of an order as the server returns it. Province, city and county are
 * "code:name" strings, gender "0" is female and cardType is a CardType code.
 */
public class Applicant implements Serializable {
	/**
	 * Fixed so a serialized copy stays readable as long as the field set stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String name;
	/**
	 * Held as text rather than a boolean or enum, so compare it as a string.
	 */
	private String gender;
	/**
	 * Held as text; nothing here parses or checks its format.
	 */
	private String birthday;
	private String cardType;
	/**
	 * Held as a string, so any letters and leading zeros are kept exactly as set.
	 */
	private String cardNo;
	private String mobile;
	private String email;
	/**
	 * Each location field keeps code and name in one string, so reading either part means
	 * splitting at the colon.
	 */
	private String province;
	private String city;
	private String county;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCounty() {
		return county;
	}

	public void setCounty(String county) {
		this.county = county;
	}
}
