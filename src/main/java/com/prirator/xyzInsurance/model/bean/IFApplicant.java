/*
 * Holds the policyholder's details while a form is filled in, either built from an Applicant,
 * Insured, InsuredItem or User record or set field by field. Data comes in through a constructor
 * or the setters. validate then checks it and throws with a user-facing message at the first
 * failing rule, and getApplicantRequest turns it into an ApplicantReq. Setting cardNo while
 * cardType is already ID also fills birthday and sex from the ID number, so cardType should be set
 * first.
 */
package com.prirator.xyzInsurance.model.bean;

import com.prirator.xyzInsurance.model.enums.CardType;
import com.prirator.xyzInsurance.model.request.params.ApplicantReq;
import com.prirator.xyzInsurance.utils.DateUtil;
import com.prirator.xyzInsurance.utils.XYZUtils;
import com.xyz.sdk.model.User;
import com.xyz.sdk.product.bean.plan.City;
import com.xyz.sdk.product.bean.plan.County;
import com.xyz.sdk.product.bean.plan.Province;
import com.xyz.sdk.product.bean.plan.Sex;
import com.xyz.sdk.product.manager.AreaManager;
import com.xyz.sdk.utils.StringUtils;

import java.io.Serializable;
import java.util.Date;

public class IFApplicant implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 生日
     */
    protected String birthday = null;

    /**
     * Defaults to MALE. The constructors switch to FEMALE only when the source gender is "0", so
     * any other or missing value stays male.
     */
    protected Sex sex = Sex.MALE;
    /**
     * 投保人姓名
     */
    protected String name;

    /**
     * 证件类型
     */
    protected CardType cardType;
    /**
     * 证件号码
     */
    protected String cardNo;

    /**
     * 手机号码
     */
    protected String mobile;

    /**
     * email
     */
    protected String email;

    /**
     * 省
     */
    protected Province province;

    /**
     * 市
     */
    protected City city;

    /**
     * No constructor sets county; only setCounty and setProvinceCityCounty do, and neither
     * validation nor the request reads it.
     */
    protected County county;

    private OccupationalLevel occupation;

    private IFInsureBusiness.ContactInfo ContactInfo;

    private BankInfo bankInfo;



    public IFApplicant() {
    }

    /**
     * 省、市为 "code:name" 格式
     */
    public IFApplicant(Applicant applicant, Plan plan) {
        // A null applicant leaves every field at its default. Province and city are built directly
        // from their "code:name" text with no lookup, and only when both are present. Email is
        // copied here but not in the other constructors.
        if (applicant != null) {
            name = applicant.getName();
            if ("0".equals(applicant.getGender())) {
                sex = Sex.FEMALE;
            }
            birthday = applicant.getBirthday();

            cardType = CardType.parse(applicant.getCardType());
            cardNo = applicant.getCardNo();
            mobile = applicant.getMobile();
            email = applicant.getEmail();
            if (applicant.getProvince() != null && applicant.getCity() != null) {
                String provinceCode = StringUtils.split(applicant.getProvince(), ":", 0);
                String provinceName = StringUtils.split(applicant.getProvince(), ":", 1);
                String cityCode = StringUtils.split(applicant.getCity(), ":", 0);
                String cityName = StringUtils.split(applicant.getCity(), ":", 1);
                province = new Province(provinceCode, provinceName);
                city = new City(cityCode, cityName);
            }
        }
    }

    public IFApplicant(Insured insured) {
        if (insured != null) {
            name = insured.getName();
            if ("0".equals(insured.getGender())) {
                sex = Sex.FEMALE;
            }
            birthday = insured.getBirthday();

            cardType = CardType.parse(insured.getCardType());
            cardNo = insured.getCardNo();
            mobile = insured.getMobile();
            // The province is looked up by code through AreaManager, and the city is then resolved
            // within that province, so names come from the area data rather than from the stored
            // text.
            if (insured.getProvince() != null && insured.getCity() != null) {
                province = AreaManager.getInstance().getProvince(StringUtils.split(insured.getProvince(), ":", 0));
                city = AreaManager.getCity(province, StringUtils.split(insured.getCity(), ":", 0));
            }
        }
    }

    public IFApplicant(InsuredItem insuredItem) {
        if (insuredItem != null) {
            name = insuredItem.getName();

            sex = insuredItem.getSex();
            birthday = insuredItem.getBirthday();

            cardType = insuredItem.getCardType();
            cardNo = insuredItem.getCardNo();
            mobile = insuredItem.getMobile();
            province = insuredItem.getProvince();
            city = insuredItem.getCity();
        }
    }

    /**
     * user must be non-null. An empty birthday leaves the field null, so validate reports it as
     * missing.
     */
    public IFApplicant(User user) {
        name = user.getName();
        if ("0".equals(user.getGender())) {
            sex = Sex.FEMALE;
        }
        if (!XYZUtils.isEmpty(user.getBirthday())) {
            birthday = user.getBirthday();
        }

        cardType = CardType.parse(user.getCardType());
        cardNo = user.getCardNo();
        mobile = user.getMobile();
        if (user.getProvince() != null && user.getCity() != null) {
            province = AreaManager.getInstance().getProvince(StringUtils.split(user.getProvince(), ":", 0));
            city = AreaManager.getCity(province, StringUtils.split(user.getCity(), ":", 0));
        }
    }


    /**
     * Holds bank account input with empty-string defaults rather than nulls. The four-argument
     * constructor fills confirmCard with the same number, so the confirmation field starts equal
     * to cardNum.
     */
    public static class BankInfo implements Serializable {
        public Plan.Bank bank = new Plan.Bank();
        public String bankUserName = "";
        public String cardNum = "";
        public String confirmCard = "";

        public BankInfo() {
        }

        public BankInfo(String bankUserName, String cardNum, String bankCode, String bankName) {
            this.bankUserName = bankUserName;
            this.cardNum = cardNum;
            this.confirmCard = cardNum;
            bank.setCode(bankCode);
            bank.setName(bankName);
        }
    }

    public BankInfo getBankInfo() {
        return bankInfo;
    }

    public void setBankInfo(BankInfo bankInfo) {
        this.bankInfo = bankInfo;
    }

    public IFInsureBusiness.ContactInfo getContactInfo() {
        return ContactInfo;
    }

    public void setContactInfo(IFInsureBusiness.ContactInfo contactInfo) {
        ContactInfo = contactInfo;
    }

    /**
     * Falls back to the prompt text when no occupation or no name is set, so callers can display
     * the result directly.
     */
    public String getOccupationName() {
        if (occupation == null || StringUtils.isNull(occupation.getName())) {
            return "请选择";
        }
        return occupation.getName();
    }

    public County getCounty() {
        return county;
    }

    public void setCounty(County county) {
        this.county = county;
    }

    public OccupationalLevel getOccupation() {
        return occupation;
    }

    public void setOccupation(OccupationalLevel occupation) {
        this.occupation = occupation;
    }

    public boolean isMale() {
        return this.sex.equals(Sex.MALE);
    }

    /**
     * Parses with "yyyy-MM-dd", the same pattern setBirthdayWithDate writes, so the two round-trip
     * a date at day precision.
     */
    public Date birthdayDate() {
        if (birthday == null) {
            return null;
        } else {
            return DateUtil.getDate(this.birthday, "yyyy-MM-dd");
        }
    }

    public void setBirthdayWithDate(Date date) {
        this.birthday = DateUtil.dateToDateString(date, "yyyy-MM-dd");
    }

    /**
     * Checks only for null, so empty strings pass, unlike in validate. Email is required here as
     * well.
     */
    public boolean validateApplicantParams() {
        if (name == null) {
            return false;
        }
        if (birthday == null) {
            return false;
        }
        if (cardType == null) {
            return false;
        }
        if (cardNo == null) {
            return false;
        }
        if (mobile == null) {
            return false;
        }
        if (province == null) {
            return false;
        }
        if (city == null) {
            return false;
        }
        if (email == null) {
            return false;
        }
        return true;
    }

    /**
     * Takes an IFInsured, so it overloads rather than overrides Object.equals, and collections do
     * not call it. Two records match only when both card numbers are non-empty and equal and the
     * card types are the same; names and all other fields are ignored.
     */
    public boolean equals(IFInsured another) {
        if (another == null) {
            return false;
        } else {
            boolean matches = false;
            String otherCardNo = another.getCardNo();
            CardType otherCardType = another.getCardType();

            if (!XYZUtils.isEmpty(this.cardNo) && !XYZUtils.isEmpty(otherCardNo)) {
                if (this.cardNo.equals(otherCardNo) && this.cardType == otherCardType) {
                    matches = true;
                }
            }
            return matches;
        }
    }

    public boolean equalsAll(IFApplicant another) {
        // Compares name, mobile, email, card type, card number, birthday, sex and address. Any
        // exception during the comparison, such as a null mobile or birthday, is caught and
        // counted as no match.
        try {
            if (another.getName().equals(name) && another.getMobile().equals(mobile) && another.getEmail().equals(
                    email) && another.getCardType() == cardType &&
                    cardNo.equals(another.getCardNo()) && birthday.equals(another.getBirthday()) && sex
                    == another
                    .getSex() && getAddress().equals(another.getAddress())) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }

    }

    public String getName() {
        return StringUtils.parseNotNull(this.name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public CardType getCardType() {
        return this.cardType;
    }

    public void setCardType(CardType cardType) {
        this.cardType = cardType;
    }

    public String getCardNo() {
        return StringUtils.parseNotNull(this.cardNo);
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;

        // Only an ID-type card with a valid number overwrites birthday and sex. For other types,
        // or while cardType is still null, those fields keep their values.
        if (this.cardType == CardType.ID && XYZUtils.validateIDCard(cardNo)) {
            this.setBirthday(DateUtil.getBirthDayFromID(cardNo));
            this.setSex(XYZUtils.isMaleFromIdCard(cardNo) ? Sex.MALE : Sex.FEMALE);
        }
    }

    public String getBirthday() {
        // Writes the normalized null back into the field, so later reads and getApplicantRequest
        // see null rather than an empty string.
        if (XYZUtils.isEmpty(birthday)) {
            birthday = null;
        }
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public Sex getSex() {
        return sex;
    }

    public String getSexDes() {
        return sex.value() ? "男" : "女";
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


    public String getEmail() {
        return StringUtils.parseNotNull(this.email);
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        if (province != null && city != null) {
            // When province and city share a name, the city is shown once; otherwise both are
            // joined by a space. If either is missing, the result is an empty string.
            if (province.getName().equals(city.getName())) {
                return city.getName();
            } else {
                return province.getName() + " " + city.getName();
            }

        }
        return "";
    }

    public void validate() throws Exception {
        // Checks run in this order and stop at the first failure: name (at most 100 characters),
        // card type, card number, ID validity (only when the type is ID), birthday, age of 18,
        // province and city, mobile format, then email format.
        if (XYZUtils.isEmpty(this.name)) {
            throw new Exception("请填写投保人姓名");
        }
        if (this.name.length() > 100) {
            throw new Exception("姓名超过字数限制");
        }
        if (XYZUtils.isEmpty(this.cardType)) {
            throw new Exception("请选择投保人证件类型");
        }

        if (XYZUtils.isEmpty(this.cardNo)) {
            throw new Exception("请填写投保人证件号码");
        }

        if (!XYZUtils.validateIDCard(this.cardNo) && this.cardType == CardType.ID) {
            throw new Exception("请填写正确的身份证号码");
        }

        if (XYZUtils.isEmpty(this.birthday)) {
            throw new Exception("请填写投保人出生日期");
        }

        boolean isOver18 = XYZUtils.isOver18(this.birthday);
        if (!isOver18) {
            throw new Exception("投保人未满18岁");
        }

        if (XYZUtils.isEmpty(this.province) || XYZUtils.isEmpty(this.city)) {
            throw new Exception("请选择投保人居住地");
        }

        if (XYZUtils.isEmpty(this.mobile)) {
            throw new Exception("请填写投保人手机号");
        }

        if (!XYZUtils.validateMobile(this.mobile)) {
            throw new Exception("您输入的手机号有误");
        }

        if (XYZUtils.isEmpty(this.email)) {
            throw new Exception("请填写邮箱");
        }
        if (!XYZUtils.validateEmail(this.email)) {
            throw new Exception("您输入的邮箱有误");
        }
    }

    public void setProvinceCityCounty(Province province, City city, County county) {
        this.province = province;
        this.city = city;
        this.county = county;
    }

    /**
     * cardType, sex, province and city must be non-null, since their codes are read directly.
     * County, occupation, bank and contact info are not sent. Raw fields are copied, so a null
     * name or email stays null rather than becoming the not-null text the getters return.
     */
    public ApplicantReq getApplicantRequest() {
        ApplicantReq req = new ApplicantReq();
        req.setName(name);
        req.setCardType(cardType.code());
        req.setCardNo(cardNo);
        req.setBirthday(birthday);
        req.setGender(sex.code());
        req.setProvince(province.getCode());
        req.setCity(city.getCode());
        req.setMobile(mobile);
        req.setEmail(email);
        return req;
    }


}
