/*
 * Collects the inputs for a plan trial: plan, gender, birthday and a start and end period. isFull
 * lets callers check that all five are set before sending. toString joins the same five values
 * into one string with no separators.
 */
package com.prirator.xyzInsurance.model.request;

import com.xyz.sdk.http.HttpParams;
import com.xyz.sdk.utils.StringUtils;

public class PlanTrialReq extends Request {

    private static final long serialVersionUID = 1L;

    private String planId;
    private String gender;
    private String birthday;
    private String periodStart, periodEnd;

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setPeriodStart(String periodStart) {
        this.periodStart = periodStart;
    }

    public void setPeriodEnd(String periodEnd) {
        this.periodEnd = periodEnd;
    }

    @Override
    protected void buildParamss(HttpParams params) {
        params.put("planId", planId);
        params.put("gender", gender);
        params.put("birthday", birthday);

        // periodStart is added before periodEnd under the same period key, so the two values keep
        // that order.
        params.add("period", periodStart);
        params.add("period", periodEnd);
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * 是否参数填写完毕
     */
    public boolean isFull() {
        // Each of the five values must be reported as set by StringUtils.isNull; a single missing
        // value makes the result false.
        return !StringUtils.isNull(planId) && !StringUtils.isNull(gender) && !StringUtils.isNull(birthday)
                && !StringUtils.isNull(periodStart) && !StringUtils.isNull(periodEnd);
    }

    @Override
    public String toString() {
        // Values are concatenated in field order with nothing between them, and an unset field
        // appears as the text null.
        return planId + gender + birthday + periodStart + periodEnd;
    }

    @Override
    public String getApi() {
        return "https://api.insure-app.example/insureprod/plan/trial";
    }

}
