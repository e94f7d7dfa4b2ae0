package com.prirator.xyzInsurance.model.request.params;

import com.xyz.sdk.http.HttpParams;

/**
 * Holds the applicant's fields and writes them as "applicant.field" form parameters of an order
 * request.
 */
public class ApplicantReq extends HttpParams {

    private static final long serialVersionUID = 1L;
    private String name;//名字
    private String cardType;//证件类型
    private String cardNo;//证件号码
    private String birthday;//出生日期
    private String gender;//性别
    private String province;//所在省会
    private String city;//所在城市
    private String mobile;//手机号码
    private String email;//邮箱

    public void setName(String name) {
        this.name = name;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Every field is written, even when null. For example the card number goes under
     * "applicant.cardNo".
     */
    public void buildParams(HttpParams params) {
        params.put(getKey("name"), name);
        params.put(getKey("cardType"), cardType);
        params.put(getKey("cardNo"), cardNo);
        params.put(getKey("birthday"), birthday);
        params.put(getKey("gender"), gender);
        params.put(getKey("province"), province);
        params.put(getKey("city"), city);
        params.put(getKey("mobile"), mobile);
        params.put(getKey("email"), email);
    }

    private String getKey(String name) {
        return "applicant." + name;
    }
}
