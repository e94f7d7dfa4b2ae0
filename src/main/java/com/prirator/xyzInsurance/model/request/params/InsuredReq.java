/*
 * Holds one insured person's form values and, in buildParams, writes them into a shared HttpParams
 * under keys prefixed by that person's index, so several insured people can share one request. The
 * attached Plan decides which optional fields are sent: English name, province and city, flight
 * number, occupational level, and, for plan type "4", the home details held by a PropertyReq. The
 * setters only store values. The plan must be set before buildParams, which reads its flags
 * without a null check.
 */
package com.prirator.xyzInsurance.model.request.params;

import com.prirator.xyzInsurance.model.bean.Plan;
import com.prirator.xyzInsurance.utils.XYZUtils;
import com.xyz.sdk.http.HttpParams;

public class InsuredReq extends HttpParams {

    private static final long serialVersionUID = 1L;
    private String name;//名字
    private String engName;//英文全名
    private String cardType;//证件类型
    private String cardNo;//证件号码
    private String birthday;//出生日期
    private String gender;//性别

    private String province;//所在省会
    private String city;//所在城市

    private String mobile;//手机号码
    private String phone;//固定电话

    private String flightNo;//航班号

    private String buyCopies;//购买份数

    private String occupationalLevel;//岗位等级

    private String relationshipToPolicyholder;//与投保人关系

    private Plan plan;

    private PropertyReq property;

    public void setPlan(Plan plan) {
        this.plan = plan;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEngName(String engName) {
        this.engName = engName;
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

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public void setOccupationalLevel(String occupationalLevel) {
        this.occupationalLevel = occupationalLevel;
    }

    public void setBuyCopies(String buyCopies) {
        this.buyCopies = buyCopies;
    }

    public void setProperty(PropertyReq property) {
        this.property = property;
    }

    public void setRelationshipToPolicyholder(String relationshipToPolicyholder) {
        this.relationshipToPolicyholder = relationshipToPolicyholder;
    }

    /**
     * Mobile and phone are skipped when empty. Name, card, birthday, gender, copies and
     * relationship are put whatever their value. Example: with index 2 the card number goes under
     * "insureds[2].cardNo".
     */
    public void buildParams(int index, HttpParams params) {
        params.put(getKey(index, "name"), name);
        if (plan.isInsuredEnNameFlag()) {
            params.put(getKey(index, "engName"), engName);
        }
        params.put(getKey(index, "cardType"), cardType);
        params.put(getKey(index, "cardNo"), cardNo);

        //保单区域
        if (!XYZUtils.isEmpty(plan.getUnderwAreas())) {
            params.put(getKey(index, "province"), province);
            params.put(getKey(index, "city"), city);
        }

        params.put(getKey(index, "birthday"), birthday);
        params.put(getKey(index, "gender"), gender);

        if (!XYZUtils.isEmpty(mobile)) {
            params.put(getKey(index, "mobile"), mobile);
        }

        if (!XYZUtils.isEmpty(phone)) {
            params.put(getKey(index, "phone"), phone);
        }
        params.put(getKey(index, "buyCopies"), buyCopies);
        // 与投保人关系
        params.put(getKey(index, "relationshipToPolicyholder"), relationshipToPolicyholder);

        if (plan.isFlightNoFlag()) {
            // The flight number is nested under the aircraftInfo prefix, giving for index 0 the
            // key "insureds[0].aircraftInfo.flightNo".
            params.put(getKey(index, "aircraftInfo.flightNo"), flightNo);
        }

        // A plan occupational level of "-1" leaves the insured's level out; any other value,
        // including null, sends it.
        if (!"-1".equals(plan.getOccupationalLevel())) {
            params.put(getKey(index, "occupationalLevel"), occupationalLevel);
        }
        // Property fields go under the same index prefix. PropertyReq reads its own plan, so
        // setPlan must also have been called on it.
        if ("4".equals(plan.getType()) && property != null) {
            property.buildParams(index, params);
        }
    }

    /**
     * Builds the indexed key, so index 1 and "gender" give "insureds[1].gender".
     */
    private String getKey(int index, String name) {
        return "insureds[" + index + "]." + name;
    }

}
