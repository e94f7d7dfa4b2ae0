/*
 * Holds one insured person's form data and turns part of it into a trial-calculation request
 * string. It can be filled from an IFInsured, from a server-side Insured or by copying another
 * InsuredItem. trialFlag records whether the request from getTrialRequest still matches the data.
 * It turns true when a request is built and false whenever data is loaded through set, or when
 * birthday, sex or number change, since those three values go into the request. Two items count as
 * the same person when card number and card type match.
 */
package com.prirator.xyzInsurance.model.bean;

import com.prirator.xyzInsurance.model.enums.CardType;
import com.prirator.xyzInsurance.utils.DateUtil;
import com.prirator.xyzInsurance.utils.XYZUtils;
import com.xyz.sdk.product.bean.plan.City;
import com.xyz.sdk.product.bean.plan.Province;
import com.xyz.sdk.product.bean.plan.Sex;

import java.io.Serializable;
import java.util.Date;

public class InsuredItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private Relation relation; // 与投保人关系
	private String name; // 姓名
	private String engName; // 英文名
	private CardType cardType; // 证件类型
	private String cardNo; // 证件号码
	private String birthday; // 生日
	private Sex sex = Sex.MALE; // 性别
	private Province province; // 省
	private City city; // 市
	private String mobile; // 手机
	private String phone;
	private String flightNo; // 航班号
	private OccupationalLevel job; // 职业
	private PropertyItem propertyItem;
	private String number; // 购买份数
	/**
	 * Only getTrialRequest sets this to true; both set overloads and the birthday, sex and number
	 * setters reset it to false.
	 */
	private boolean trialFlag = false; // 用于试算，true为已生成试算请求且试算数据此后未改变

	public InsuredItem() {
		trialFlag = false;
	}

	/**
	 * phone and propertyItem are not read from IFInsured and stay null; trialFlag keeps its
	 * default of false. The buy-copies value is turned into text by concatenation, so 2 becomes
	 * "2".
	 */
	public InsuredItem(IFInsured ifInsured) {
		relation = ifInsured.getRelation();
		name = ifInsured.getName();
		engName = ifInsured.getEngName();
		cardType = ifInsured.getCardType();
		cardNo = ifInsured.getCardNo();
		birthday = ifInsured.getBirthday();
		sex = ifInsured.getSex();
		province = ifInsured.getProvince();
		city = ifInsured.getCity();
		mobile = ifInsured.getMobile();
		flightNo = ifInsured.getFlightNo();
		job = ifInsured.getJob();
		number = ifInsured.getBuyCopies() + "";
	}

	public InsuredItem(Insured insured) {
		set(insured);
	}

	public InsuredItem(InsuredItem other) {
		set(other);
	}

	/**
	 * Copies every field except phone and propertyItem, which keep their current values (null in a
	 * new copy). The flag is cleared because the copied values may differ from the last request.
	 */
	public void set(InsuredItem item) {
		relation = item.getRelation();
		name = item.getName();
		engName = item.getEngName();
		cardType = item.getCardType();
		cardNo = item.getCardNo();
		birthday = item.getBirthday();
		sex = item.getSex();
		province = item.getProvince();
		city = item.getCity();
		mobile = item.getMobile();
		flightNo = item.getFlightNo();
		job = item.getJob();
		number = item.getNumber();
		trialFlag = false;
	}

	/**
	 * Converts the raw Insured fields: relation is wrapped only when present, card type and gender
	 * are parsed, and a flight number is taken only if aircraft info exists. The trial flag is
	 * cleared afterwards.
	 */
	public void set(Insured insured) {
		if (insured.getRelationshipToPolicyholder() != null) {
			relation = new Relation(insured.getRelationshipToPolicyholder());
		} else {
			relation = null;
		}
		name = insured.getName();
		engName = insured.getEngName();
		cardType = CardType.parse(insured.getCardType());
		cardNo = insured.getCardNo();
		birthday = insured.getBirthday();
		sex = Sex.parse(insured.getGender());
		province = XYZUtils.getProvince(insured.getProvince());
		// The province is resolved first because the city lookup needs it.
		city = XYZUtils.getCity(province, insured.getCity());
		mobile = insured.getMobile();
		phone = insured.getPhone();
		if (insured.getAircraftInfo() != null) {
			flightNo = insured.getAircraftInfo().getFlightNo();
		} else {
			flightNo = null;
		}
		job = new OccupationalLevel(insured.getOccupational());
		// A missing buy-copies value counts as one copy.
		number = insured.getBuyCopies() == null ? "1" : insured.getBuyCopies();
		// Property details are built only when both the assets province and the assets city are
		// present; otherwise any earlier propertyItem is dropped.
		if (insured.getAssetsProvince() != null
				&& insured.getAssetsCity() != null) {
			propertyItem = new PropertyItem(insured);
		} else {
			propertyItem = null;
		}
		trialFlag = false;
	}

	/**
	 * Matches by card number and card type. When either card number is empty the result is false,
	 * so an item with no card number does not match even itself.
	 */
	public boolean equal(InsuredItem other) {
		String anotherCardNo = other.getCardNo();
		CardType anotherCardType = other.getCardType();
		if (XYZUtils.isEmpty(cardNo) || XYZUtils.isEmpty(anotherCardNo)) {
			return false;
		}
		return cardNo.equals(anotherCardNo) && cardType == anotherCardType;
	}

	/**
	 * Builds "index:birthday:sexCode:number". For example, index 0, birthday "1990-01-01" and
	 * number "2" give "0:1990-01-01:" plus the sex code plus ":2". It throws on a negative index,
	 * an empty birthday or an empty number.
	 */
	public String getTrialRequest(int index) throws Exception {
		StringBuilder sb = new StringBuilder();
		if (index < 0) {
			throw new Exception("索引错误");
		}
		sb.append(String.valueOf(index)).append(":");
		if (XYZUtils.isEmpty(birthday)) {
			throw new Exception("生日为空");
		}
		sb.append(birthday).append(":").append(sex.code()).append(":");
		if (XYZUtils.isEmpty(number)) {
			throw new Exception("数量为空");
		}
		sb.append(number);
		// Reached only after every check passes, so a failed attempt leaves the flag unchanged.
		trialFlag = true;
		return sb.toString();
	}

	public boolean hasCurrentTrialRequest() {
		return trialFlag;
	}

	public Relation getRelation() {
		return relation;
	}

	/**
	 * A null relation gives false; otherwise the relation description must equal the literal
	 * exactly.
	 */
	public boolean isSelf() {
		if (relation == null) {
			return false;
		}
		return "本人".equals(relation.getDescription());
	}

	public boolean isSpouse() {
		if (relation == null) {
			return false;
		}
		return "配偶".equals(relation.getDescription());
	}

	public void setRelation(Relation relation) {
		this.relation = relation;
	}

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

	public CardType getCardType() {
		return cardType;
	}

	public void setCardType(CardType cardType) {
		this.cardType = cardType;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getBirthday() {
		return birthday;
	}

	/**
	 * Parses with the pattern yyyy-MM-dd; a null birthday gives null without calling the parser.
	 */
	public Date getBirthdayDate() {
		if (birthday == null) {
			return null;
		}
		return DateUtil.getDate(birthday, "yyyy-MM-dd");
	}

	/**
	 * Birthday, sex and number are the request inputs, so changing any of them marks the last
	 * request as out of date.
	 */
	public void setBirthday(String birthday) {
		this.trialFlag = false;
		this.birthday = birthday;
	}

	public Sex getSex() {
		return sex;
	}

	public void setSex(Sex sex) {
		this.trialFlag = false;
		this.sex = sex;
	}

	public Province getProvince() {
		return province;
	}

	public City getCity() {
		return city;
	}

	public void setAddress(Province province, City city) {
		this.province = province;
		this.city = city;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getFlightNo() {
		return flightNo;
	}

	public void setFlightNo(String flightNo) {
		this.flightNo = flightNo;
	}

	public OccupationalLevel getJob() {
		return job;
	}

	public void setJob(OccupationalLevel job) {
		this.job = job;
	}

	public PropertyItem getPropertyItem() {
		return propertyItem;
	}

	public void setPropertyItem(PropertyItem propertyItem) {
		this.propertyItem = propertyItem;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.trialFlag = false;
		this.number = number;
	}

}
