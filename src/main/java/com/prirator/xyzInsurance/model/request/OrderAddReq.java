/*
 * Assembles a new-order submission from login and plan ids, an optional proxy userId, and scheme,
 * applicant and insured objects. The request writes only the top-level keys itself. Each nested
 * object then writes its own entries into the same HttpParams. Each insured entry is given its
 * position in the list as well.
 */
package com.prirator.xyzInsurance.model.request;

import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.xyzInsurance.model.request.params.ApplicantReq;
import com.prirator.xyzInsurance.model.request.params.InsuredReq;
import com.prirator.xyzInsurance.model.request.params.SchemeReq;
import com.prirator.xyzInsurance.utils.XYZUtils;
import com.xyz.sdk.http.HttpParams;

import java.util.ArrayList;

public class OrderAddReq extends Request {

    private static final long serialVersionUID = 1L;

    private String loginId;
    private String planId;
    private SchemeReq schemeReq;
    private ApplicantReq applicantReq;
    private ArrayList<InsuredReq> insuredList;
    private String userId;            //代购用户ID


    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public void setSchemeReq(SchemeReq schemeReq) {
        this.schemeReq = schemeReq;
    }

    public void setApplicantReq(ApplicantReq applicantReq) {
        this.applicantReq = applicantReq;
    }


    public void setInsuredList(ArrayList<InsuredReq> insuredList) {
        this.insuredList = insuredList;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    protected void buildParamss(HttpParams params) {
        params.put("loginId", loginId);
        params.put("planId", planId);
        // userId is sent only when StringUtils.isNull reports it as set, so an order without a
        // proxy user carries no userId key.
        if (!StringUtils.isNull(userId))
            params.put("userId", userId);

        //订单参数设置
        if (!XYZUtils.isEmpty(schemeReq)) {
            schemeReq.buildParams(params);
        }


        //投保人参数设置
        if (!XYZUtils.isEmpty(applicantReq)) {
            applicantReq.buildParams(params);
        }


        //被保险人参数设置
        for (int index = 0; index < insuredList.size(); index++) {
            insuredList.get(index).buildParams(index, params);
        }
    }

    @Override
    public String getApi() {
        return "https://api.insure-app.example/order/add";
    }

}
