/*
 * A serializable record of one insured person of an application, holding identity, contact,
 * flight, occupation and home-property fields as set. Every field is a string except the flight
 * details. Those sit in a nested Aircraft, which is serializable too, so the whole record
 * serializes together. Getters and setters store and return values as given, with no parsing or
 * validation.
 */
package com.prirator.xyzInsurance.model.bean;

import java.io.Serializable;

/**
 * An insured person of an application as the server returns it. Relation, province, city, county,
 * occupation and home type are "code:name" strings; the assets province and city are codes.
 */
public class Insured implements Serializable {
	/**
	 * Fixed so a serialized record stays readable as long as the field set stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	/** 与投保人关系 "code:name" */
	private String relationshipToPolicyholder;
	/** 姓名 */
	private String name;
	/** 英文姓名/拼音 */
	private String engName;
	/** 证件类型 (CardType code) */
	private String cardType;
	/** 证件号码 */
	private String cardNo;
	/** 出生日期 yyyy-MM-dd */
	private String birthday;
	/** 性别，"0"为女 */
	private String gender;
	/** 所在省 "code:name" */
	private String province;
	/** 所在市 "code:name" */
	private String city;
	/** 所在区县 "code:name" */
	private String county;
	/** 手机号码 */
	private String mobile;
	/** 固定电话 */
	private String phone;
	/** 航班信息 */
	private Aircraft aircraftInfo;
	/** 职业 "code:name" */
	private String occupational;
	/** 购买份数 */
	private String buyCopies;
	/** 房屋类型 "code:name" */
	private String homeType;
	/** 财产所在省 code */
	private String assetsProvince;
	/** 财产所在市 code */
	private String assetsCity;
	/** 财产邮编 */
	private String zipCode;
	/** 财产地址 */
	private String assetsAddress;
	/** 其他被保险人 */
	private String homeEnsurePersons;

	public String getRelationshipToPolicyholder() {
		return relationshipToPolicyholder;
	}

	public void setRelationshipToPolicyholder(String relationshipToPolicyholder) {
		this.relationshipToPolicyholder = relationshipToPolicyholder;
	}

	/**
	 * The name and the English name are separate fields; either can be set without the other.
	 */
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEngName() {
		return engName;
	}

	public void setEngName(String engName) {
		this.engName = engName;
	}

	/**
	 * Holds only the code, so showing a card name needs a lookup elsewhere.
	 */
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

	/**
	 * Stored unchecked; a caller needing a date must parse it with the documented pattern.
	 */
	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	/**
	 * A string, not a boolean, so compare with "0" as text.
	 */
	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	/**
	 * Code and name share one string, so taking either part means splitting at the colon.
	 */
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

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	/**
	 * The fixed line number is separate from the mobile number; either may be set alone.
	 */
	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * Returns the nested Aircraft itself, so changes made through it show in this record. The
	 * value is null until one is set.
	 */
	public Aircraft getAircraftInfo() {
		return aircraftInfo;
	}

	/**
	 * Stores the given Aircraft by reference; passing null clears the flight details.
	 */
	public void setAircraftInfo(Aircraft aircraftInfo) {
		this.aircraftInfo = aircraftInfo;
	}

	public String getOccupational() {
		return occupational;
	}

	public void setOccupational(String occupational) {
		this.occupational = occupational;
	}

	/**
	 * The number of copies is kept as text, so convert it before doing arithmetic.
	 */
	public String getBuyCopies() {
		return buyCopies;
	}

	public void setBuyCopies(String buyCopies) {
		this.buyCopies = buyCopies;
	}

	public String getHomeType() {
		return homeType;
	}

	public void setHomeType(String homeType) {
		this.homeType = homeType;
	}

	/**
	 * Unlike the personal province field, this one holds a bare code with no name part.
	 */
	public String getAssetsProvince() {
		return assetsProvince;
	}

	/**
	 * Set the bare code here, not a "code:name" pair, to keep the field's form.
	 */
	public void setAssetsProvince(String assetsProvince) {
		this.assetsProvince = assetsProvince;
	}

	public String getAssetsCity() {
		return assetsCity;
	}

	public void setAssetsCity(String assetsCity) {
		this.assetsCity = assetsCity;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	/**
	 * Free text next to the zip code; neither field is checked against the other.
	 */
	public String getAssetsAddress() {
		return assetsAddress;
	}

	public void setAssetsAddress(String assetsAddress) {
		this.assetsAddress = assetsAddress;
	}

	/**
	 * One string rather than a list, so any number of persons shares this single value.
	 */
	public String getHomeEnsurePersons() {
		return homeEnsurePersons;
	}

	public void setHomeEnsurePersons(String homeEnsurePersons) {
		this.homeEnsurePersons = homeEnsurePersons;
	}
}
