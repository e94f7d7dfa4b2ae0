/*
 * Holds one insured person's details for a policy order, filled from an applicant, from an order's
 * Insured record or through setters. The record is checked against a plan by validateInsured and
 * checkProvinceIsInUnderAreas, then turned into an InsuredReq by getRequest or into a colon-joined
 * trial string by getTrialRequest. Identity is judged by card type plus card number in the equals
 * overloads, isSamePerson and getOnlyKey. Setting a valid national ID number through setCardNo
 * also overwrites birthday and sex, so the card type has to be set before the number for that to
 * happen.
 */
package com.prirator.xyzInsurance.model.bean;

import com.prirator.xyzInsurance.model.enums.CardType;
import com.prirator.xyzInsurance.model.enums.IFInsuredAdditionType;
import com.prirator.xyzInsurance.model.request.params.InsuredReq;
import com.prirator.xyzInsurance.model.request.params.PropertyReq;
import com.prirator.xyzInsurance.utils.DateUtil;
import com.prirator.xyzInsurance.utils.XYZUtils;
import com.xyz.sdk.product.bean.plan.City;
import com.xyz.sdk.product.bean.plan.County;
import com.xyz.sdk.product.bean.plan.HomeType;
import com.xyz.sdk.product.bean.plan.Province;
import com.xyz.sdk.product.bean.plan.Sex;
import com.xyz.sdk.product.bean.plan.UnderwGender;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class IFInsured implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The getters of contractInfo and emergencyContact create empty objects on first call, so
	 * callers never get null from them; the applicant constructor and set assign whatever
	 * applicant.getContactInfo() returns.
	 */
	private IFInsureBusiness.ContactInfo contractInfo;
	private UgentContact emergencyContact;
	private Relation relation;
	private String name;
	private String engName;
	private CardType cardType;
	private String cardNo;
	private String birthday;
	/**
	 * Sex starts as MALE; genderDescription, isMale, getSexDes, the trial identifiers and
	 * getRequest dereference it with no null check.
	 */
	private Sex sex = Sex.MALE;
	private Province province;
	private City city;
	private County county;
	private String mobile;
	private String phone;
	private String flightNo;
	private OccupationalLevel job;
	private PropertyItem homeInfo;
	/**
	 * Starts at 1; the Insured constructor replaces it only when the record's copy count is
	 * non-null, parsing it with Integer.valueOf, which throws NumberFormatException on non-numeric
	 * text.
	 */
	private int buyCopies = 1;

	/**
	 * Height and weight start as empty strings, not null.
	 */
	private String height = "";
	private String weight = "";

	public IFInsureBusiness.ContactInfo getContractInfo() {
		if (contractInfo == null) {
			contractInfo = new IFInsureBusiness.ContactInfo();
		}
		return contractInfo;
	}

	public void setContractInfo(IFInsureBusiness.ContactInfo contractInfo) {
		this.contractInfo = contractInfo;
	}

	public UgentContact getEmergencyContact() {
		if (emergencyContact == null) {
			emergencyContact = new UgentContact();
		}
		return emergencyContact;
	}

	public void setEmergencyContact(UgentContact emergencyContact) {
		this.emergencyContact = emergencyContact;
	}

	public County getCounty() {
		return county;
	}

	public void setCounty(County county) {
		this.county = county;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public static class UgentContact implements Serializable {
		public String name;
		public String email;
		public String mobile;
	}

	public IFInsured() {
	}

	/**
	 * Copies identity, address, mobile, occupation and contact info from the applicant; engName,
	 * phone, flightNo and homeInfo stay null and buyCopies is 1.
	 */
	public IFInsured(IFApplicant applicant, Relation relation) {
		this.relation = relation;
		this.name = applicant.getName();
		this.cardType = applicant.getCardType();
		this.cardNo = applicant.getCardNo();
		this.birthday = applicant.getBirthday();
		this.sex = applicant.getSex();
		this.province = applicant.getProvince();
		this.city = applicant.getCity();
		this.mobile = applicant.getMobile();

		this.buyCopies = 1;

		this.job = applicant.getOccupation();
		this.county = applicant.getCounty();

		this.contractInfo = applicant.getContactInfo();
	}

	/**
	 * A null record leaves every field at its default. The city is looked up inside the province
	 * resolved on the line before, so that order matters.
	 */
	public IFInsured(Insured insured) {
		if (insured != null) {
			if (insured.getRelationshipToPolicyholder() != null) {
				this.relation = new Relation(insured.getRelationshipToPolicyholder());
			} else {
				this.relation = null;
			}
			this.name = insured.getName();
			this.engName = insured.getEngName();
			this.cardType = CardType.parse(insured.getCardType());
			this.cardNo = insured.getCardNo();
			this.birthday = insured.getBirthday();
			this.sex = Sex.parse(insured.getGender());
			this.province = XYZUtils.getProvince(insured.getProvince());
			this.city = XYZUtils.getCity(this.province, insured.getCity());
			this.mobile = insured.getMobile();
			this.phone = insured.getPhone();
			if (insured.getAircraftInfo() != null) {
				this.flightNo = insured.getAircraftInfo().getFlightNo();
			} else {
				this.flightNo = null;
			}
			this.job = new OccupationalLevel(insured.getOccupational());
			if (insured.getBuyCopies() != null)
				this.buyCopies = Integer.valueOf(insured.getBuyCopies());
			// Home info is built only when both asset province and asset city are present; one
			// without the other gives no home info.
			if (insured.getAssetsProvince() != null && insured.getAssetsCity() != null) {
				this.homeInfo = new PropertyItem(insured);
			} else {
				this.homeInfo = null;
			}
		}
	}

	/**
	 * Fills the same fields as the applicant constructor, but relation and buyCopies keep their
	 * current values.
	 */
	public void set(IFApplicant applicant) {
		this.name = applicant.getName();
		this.cardType = applicant.getCardType();
		this.cardNo = applicant.getCardNo();
		this.birthday = applicant.getBirthday();
		this.sex = applicant.getSex();
		this.province = applicant.getProvince();
		this.city = applicant.getCity();
		this.mobile = applicant.getMobile();
		this.county = applicant.getCounty();
		this.contractInfo = applicant.getContactInfo();
		this.job = applicant.getOccupation();
	}

	public void set(IFApplicant applicant, Relation relation) {
		this.relation = relation;
		this.set(applicant);
	}

	/**
	 * Returns null, not an empty list, for a null or empty input; otherwise one IFInsured per
	 * element, in input order.
	 */
	public static ArrayList<IFInsured> parseInsuredsFromInsuredsOfOrderInfo(List<Insured> liists) {
		if (liists == null || liists.size() == 0)
			return null;
		ArrayList<IFInsured> retInsuredes = new ArrayList<>();
		for (Insured item : liists) {
			IFInsured insureditem = new IFInsured(item);
			retInsuredes.add(insureditem);
		}
		return retInsuredes;
	}

	/**
	 * A match needs both card numbers non-empty and equal and both card types the same enum
	 * constant, so two records with empty numbers never match; the next two overloads apply the
	 * same rule.
	 */
	public boolean equals(IFInsured otherInsured) {
		String otherCardNo = otherInsured.getCardNo();
		CardType otherCardType = otherInsured.getCardType();
		if (!XYZUtils.isEmpty(this.cardNo) && !XYZUtils.isEmpty(otherCardNo) && this.cardNo.equals(otherCardNo)
				&& this.cardType == otherCardType) {
			return true;
		}
		return false;
	}

	public boolean equals(IFApplicant otherApplicant) {
		String otherCardNo = otherApplicant.getCardNo();
		CardType otherCardType = otherApplicant.getCardType();
		if (!XYZUtils.isEmpty(this.cardNo) && !XYZUtils.isEmpty(otherCardNo) && this.cardNo.equals(otherCardNo)
				&& this.cardType == otherCardType) {
			return true;
		}
		return false;
	}

	public boolean equals(InsuredItem otherInsuredItem) {
		String otherCardNo = otherInsuredItem.getCardNo();
		CardType otherCardType = otherInsuredItem.getCardType();
		if (!XYZUtils.isEmpty(this.cardNo) && !XYZUtils.isEmpty(otherCardNo) && this.cardNo.equals(otherCardNo)
				&& this.cardType == otherCardType) {
			return true;
		}
		return false;
	}

	public void setAddress(Province _province, City _city) {
		setAddress(_province, _city, null);
	}

	public void setAddress(Province _province, City _city, County _county) {
		this.province = _province;
		this.city = _city;
		this.county = _county;
	}

	/**
	 * Gives province and city names separated by a space, or an empty string when either is
	 * missing; the county is not included.
	 */
	public String getAddress() {
		if (this.province != null && this.getCity() != null) {
			return this.province.getName() + " " + this.getCity().getName();
		}
		return "";
	}

	public String getOccupationalCode() {
		if (this.job != null) {
			return this.job.getCode();
		}
		return null;
	}

	/**
	 * Returns null when there is no home info or it has no home type.
	 */
	public String getOHomeTypeCode() {
		if (this.homeInfo == null || this.homeInfo.getHomeType() == null) {
			return null;
		} else {
			return this.homeInfo.getHomeType().getValue();
		}
	}

	public String genderDescription() {
		return this.sex.description();
	}

	public boolean isMale() {
		return this.sex.equals(Sex.MALE);
	}

	public String getSexDes() {
		// A true sex value maps to the male character, otherwise the female one.
		return this.sex.value() ? "男" : "女";
	}

	public String getOccupationalDescription() {
		if (this.job != null) {
			return this.job.getName();
		}
		return null;
	}

	/**
	 * Reads the field directly, so an unset birthday gives null here, while getBirthdayDate falls
	 * back to the default date.
	 */
	public Date birthdayDate() {
		if (this.birthday == null)
			return null;
		return DateUtil.getDate(this.birthday, "yyyy-MM-dd");
	}

	/**
	 * If formatting throws, the exception is swallowed and the old birthday stays.
	 */
	public void setBirthdayWithDate(Date date) {
		try {
			String dataStr = DateUtil.dateToDateString(date, "yyyy-MM-dd");
			this.birthday = dataStr;
		} catch (Exception e) {
		}
	}

	public boolean isSelf() {
		if (this.relation != null)
			return this.relation.isSelf();
		else
			return false;
	}

	public boolean isSpouse() {
		if (this.relation != null)
			return this.relation.isSpouse();
		else
			return false;
	}

	/**
	 * Unlike the equals overloads, empty card numbers can match here; the other's card type must
	 * be non-null, since equals is called on it.
	 */
	public boolean isSamePerson(IFInsured other) {
		if (other == null || this.cardNo == null || other.getCardNo() == null)
			return false;
		return other.getCardType().equals(this.cardType) && other.getCardNo().equals(this.cardNo);
	}

	/**
	 * Dates are compared as yyyyMMdd integers, so numeric order equals calendar order. Returns
	 * false for empty inputs and true as soon as any age window holds the date.
	 */
	public static boolean isValidateAge(Date inDate, ArrayList<TrialAge> trialAges, Date ageTrialleBaseDate) {
		if (XYZUtils.isEmpty(inDate) || XYZUtils.isEmpty(trialAges))
			return false;
		DateUtil.getDaysBetween(ageTrialleBaseDate, Calendar.getInstance().getTime());
		int checkDateInt = Integer.valueOf(DateUtil.dateToDateString(inDate, "yyyyMMdd"));

		// MAX_VALUE marks that the day offset has not been computed yet; it is taken from the
		// first TrialAge only and then applied to every entry.
		int fromDats = Integer.MAX_VALUE;
		for (TrialAge trialAgeItem : trialAges) {
			if (fromDats == Integer.MAX_VALUE) {
				fromDats = Integer.valueOf(
						DateUtil.getDaysBetween(trialAgeItem.getBaseDate(), ageTrialleBaseDate).toString()); // 比基准日提前或晚了几天
			}
			// Each window is shifted by the same offset: with an offset of 3, a minimum date of
			// 2000-01-10 becomes 20000113.
			int maxInsureDate = Integer.valueOf(
					DateUtil.dateToDateString(DateUtil.dateAdd(trialAgeItem.getMaxDate(), Calendar.DATE, fromDats), "yyyyMMdd"));
			int minInsureDate = Integer.valueOf(
					DateUtil.dateToDateString(DateUtil.dateAdd(trialAgeItem.getMinDate(), Calendar.DATE, fromDats), "yyyyMMdd"));
			if (checkDateInt >= minInsureDate && checkDateInt <= maxInsureDate) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Checks run in a fixed order and stop at the first failure, throwing an Exception whose
	 * message is user-facing text.
	 */
	public void validateInsured(Plan plan) throws Exception {
		List<IFInsuredAdditionType> additionalTypes = plan.getInsuredAdditionalTypes();
		UnderwGender underwGender = plan.getUnderwGender();

		if (XYZUtils.isEmpty(this.getRelation())) {
			throw new Exception("请选择为谁投保");
		}
		if (XYZUtils.isEmpty(this.getName())) {
			throw new Exception("请填写被保人姓名");
		}
		if (this.getName().length() > 100) {
			throw new Exception("姓名超过字数限制");
		}

		// English name, domicile, flight number, occupation and house info are required only when
		// the plan lists the matching addition type.
		if (additionalTypes.contains(IFInsuredAdditionType.EngName)) {
			if (XYZUtils.isEmpty(this.getEngName())) {
				throw new Exception("请填写英文名/拼音");
			}
			if (!XYZUtils.isEnglish(this.getEngName())) {
				throw new Exception("请填写正确的英文名/拼音");
			}
		}
		if (XYZUtils.isEmpty(this.getCardType())) {
			throw new Exception("请选择证件类型");
		}
		if (XYZUtils.isEmpty(this.getCardNo())) {
			throw new Exception("请填写证件号码");
		}
		// Only national ID numbers get a format check; other card types just need a non-empty
		// number.
		if (this.getCardType() == CardType.ID && !XYZUtils.validateIDCard(this.getCardNo())) {
			throw new Exception("请填写正确的证件号码");
		}

		if (XYZUtils.isEmpty(this.getBirthday())) {
			throw new Exception("请选择生日");
		}

		if (!this.canFillSex(underwGender)) {
			throw new Exception("当前产品被保人性别不可以为" + this.getSex().description());
		}

		if (additionalTypes.contains(IFInsuredAdditionType.Domicile)
				&& (XYZUtils.isEmpty(this.getProvince()) || XYZUtils.isEmpty(this.getCity()))) {
			throw new Exception("请选择当前居住地");
		}

		if (XYZUtils.isEmpty(this.getMobile())) {
			throw new Exception("请填写手机号码");
		}
		if (!XYZUtils.isEmpty(this.getMobile()) && !XYZUtils.validateMobile(this.getMobile())) {
			throw new Exception("请填写正确的手机号码");
		}

		if (additionalTypes.contains(IFInsuredAdditionType.FlightNo) && XYZUtils.isEmpty(this.getFlightNo())) {
			throw new Exception("请填写航班号");
		}

		if (additionalTypes.contains(IFInsuredAdditionType.Occupation) && XYZUtils.isEmpty(this.getJob())) {
			throw new Exception("请选择职业");
		}

		if (additionalTypes.contains(IFInsuredAdditionType.HouseInfo) && XYZUtils.isEmpty(this.getHomeInfo())) {
			throw new Exception("请填写房屋信息");
		}

		if (XYZUtils.isEmpty(this.getBuyCopies())) {
			throw new Exception("请选择购买数量");
		}
	}

	/**
	 * A null restriction or an empty allowed list accepts any sex.
	 */
	public boolean canFillSex(UnderwGender sex) {
		if (XYZUtils.isEmpty(sex))
			return true;
		ArrayList<Sex> canSex = sex.getValues();
		if (XYZUtils.isEmpty(canSex))
			return true;

		boolean result = false;

		if (canSex.contains(this.sex)) {
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * An empty or null area list means no restriction. The city is searched among the allowed
	 * cities (leaves) of the entry whose code matches this insured's province.
	 */
	public boolean checkProvinceIsInUnderAreas(ArrayList<Province> underAreas) {
		if (underAreas == null || underAreas.size() == 0)
			return true;
		if (this.province == null || this.city == null)
			return false;
		int areasCount = underAreas.size();
		for (int i = 0; i < areasCount; i++) {
			Province provinceObjUnit = underAreas.get(i);
			// Every entry whose code equals this province's code is searched, so duplicate
			// province entries each get their cities checked.
			if (this.province.getCode().equals(provinceObjUnit.getCode())) {
				int cityCount = provinceObjUnit.getLeaves().size();
				for (int j = 0; j < cityCount; j++) {
					City cityObjUnit = provinceObjUnit.getLeaves().get(j);
					if (cityObjUnit.getCode().equals(this.city.getCode())) {
						return true;
					}
				}
			}
		}

		return false;
	}

	// //////////////////////////////////////////////////
	// / 数据配置, 数据返回
	// //////////////////////////////////////////////////

	public String getOnlyKey() {
		// Joins the card type's string form and the card number with an underscore; null parts
		// appear as the text "null".
		return this.getCardType() + "_" + this.getCardNo();
	}

	public String getTrialIdentifier() {
		// Reads the birthday field directly, so an unset birthday gives "null" rather than the
		// default; trialIdentifier builds the same string.
		return this.birthday + ":" + this.sex.code() + ":" + this.buyCopies;
	}

	public Relation getRelation() {
		return relation;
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

		// Birthday and sex are derived only when the card type is already ID and the number
		// validates; earlier values are overwritten, and setting the card type afterwards does not
		// trigger this.
		if (cardType == CardType.ID && XYZUtils.validateIDCard(cardNo)) {

			this.setBirthday(DateUtil.getBirthDayFromID(cardNo));
			this.setSex(XYZUtils.isMaleFromIdCard(cardNo) ? Sex.MALE : Sex.FEMALE);

		}
	}

	/**
	 * An empty birthday is replaced by 1980-01-01 and stored, so this getter changes state, and
	 * getBirthdayDate and validateInsured then see the default.
	 */
	public String getBirthday() {

		// 生日默认为1980-01-01
		if (XYZUtils.isEmpty(this.birthday)) {
			this.birthday = "1980-01-01";
		}

		return birthday;
	}

	public Date getBirthdayDate() {
		return DateUtil.getDate(this.getBirthday(), "yyyy-MM-dd");
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public Sex getSex() {
		return sex;
	}

	public void setSex(Sex sex) {
		this.sex = sex;
	}

	public Province getProvince() {
		return province;
	}

	public void setProvince(Province province) {
		this.province = province;
	}

	public City getCity() {
		return city;
	}

	public void setCity(City city) {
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

	public PropertyItem getHomeInfo() {
		return homeInfo;
	}

	public void setHomeInfo(PropertyItem homeInfo) {
		this.homeInfo = homeInfo;
	}

	public int getBuyCopies() {
		return buyCopies;
	}

	public void setBuyCopies(int buyCopies) {
		this.buyCopies = buyCopies;
	}

	public String trialIdentifier() {
		return this.birthday + ":" + this.sex.code() + ":" + this.buyCopies;
	}

	/**
	 * 试算
	 * 
	 * @param index
	 *            索引值
	 * @return 被保人试算结构
	 */
	public String getTrialRequest(int index) throws Exception {
		// Builds index, birthday, sex code and copies joined by colons: index 2, birthday
		// 1990-05-01 and 1 copy give "2:1990-05-01:<sex code>:1". The field is read directly, so
		// an unset birthday throws instead of using the default.
		StringBuilder ret = new StringBuilder();
		if (index < 0)
			throw new Exception("索引错误");

		ret.append(String.valueOf(index)).append(":");

		if (XYZUtils.isEmpty(this.birthday)) {
			throw new Exception("生日为空");
		}
		ret.append(this.birthday).append(":").append(this.sex.code()).append(":").append("" + this.buyCopies);

		return ret.toString();
	}

	/**
	 * Card type, occupation and relation are sent as codes only when set; province and city codes
	 * are sent only as a pair.
	 */
	public InsuredReq getRequest(Plan plan) {
		InsuredReq req = new InsuredReq();
		req.setPlan(plan);

		req.setName(this.name);
		req.setEngName(this.engName);

		if (!XYZUtils.isEmpty(this.cardType)) {
			req.setCardType(this.cardType.code());
		}
		req.setCardNo(this.cardNo);
		req.setBirthday(this.birthday);
		req.setGender(this.sex.code());

		if (!XYZUtils.isEmpty(this.province) && !XYZUtils.isEmpty(this.city)) {
			req.setProvince(this.province.getCode());
			req.setCity(this.city.getCode());
		}

		req.setMobile(this.mobile);
		req.setPhone(this.phone);
		req.setFlightNo(this.flightNo);

		if (!XYZUtils.isEmpty(this.job)) {
			req.setOccupationalLevel(this.job.getCode());
		}

		// A property request is always attached; it carries only the plan when there is no home
		// info.
		req.setProperty(this.getPropertyReq(plan));

		req.setBuyCopies("" + this.buyCopies);

		if (!XYZUtils.isEmpty(this.relation)) {
			req.setRelationshipToPolicyholder(this.relation.getCode());
		}

		return req;
	}

	/**
	 * Home type and the asset province and city pair are copied only when present, while zip code
	 * and address are copied whenever home info exists, even if null.
	 */
	private PropertyReq getPropertyReq(Plan plan) {
		PropertyReq req = new PropertyReq();
		req.setPlan(plan);

		if (this.homeInfo != null) {
			HomeType homeType = this.homeInfo.getHomeType();

			if (homeType != null) {
				req.setHomeType(homeType.getValue());
			}

			Province province = this.homeInfo.getProvince();
			City city = this.homeInfo.getCity();
			if (province != null && city != null) {
				req.setAssetsProvince(province.getCode());
				req.setAssetsCity(city.getCode());
			}
			req.setZipCode(this.homeInfo.getCode());
			req.setAssetsAddress(this.homeInfo.getAddress());
		}
		return req;
	}
}
