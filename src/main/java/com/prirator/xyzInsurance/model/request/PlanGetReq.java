/*
 * Fetches one plan by planId, with a list of requested field names sent as repeated fields values.
 */
package com.prirator.xyzInsurance.model.request;

import com.xyz.sdk.http.HttpParams;

import java.util.ArrayList;

public class PlanGetReq extends Request {

    private static final long serialVersionUID = 1L;
    private String planId;
    private ArrayList<String> fields = new ArrayList<String>();

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    /**
     * No emptiness check is made here, unlike the other field lists, so blank or null names are
     * kept and sent.
     */
    public void addFields(String fields) {
        this.fields.add(fields);
    }

    @Override
    protected void buildParamss(HttpParams params) {
        params.put("planId", planId);
        for (String s : fields) {
            params.add("fields", s);
        }
    }

    @Override
    public String getApi() {
        return "https://api.insure-app.example/insureprod/plan/get";
    }
}
