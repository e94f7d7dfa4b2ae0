/*
 * Builds a trial request for a plan over a period. It sends planId, then the start and end times
 * as two values under the one key period.
 */
package com.prirator.xyzInsurance.model.request;

import com.xyz.sdk.http.HttpParams;

import java.util.ArrayList;

public class InsuredTrialReq extends Request {

    private static final long serialVersionUID = 1L;

    private String planId;
    private String startTime, endTime;

    private ArrayList<String> insuredTrials = new ArrayList<String>();

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public void addInsuredTrial(String trial) {
        insuredTrials.add(trial);
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    @Override
    protected void buildParamss(HttpParams params) {
        params.put("planId", planId);

        // Start is added before end, so the period values arrive in that order; a time that was
        // never set is still passed to add, as null.
        params.add("period", startTime);
        params.add("period", endTime);
    }

    @Override
    public String getApi() {
        return "https://api.insure-app.example/product/insured/trial";
    }

}
