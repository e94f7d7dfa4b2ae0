/*
 * Builds an edit of an existing order using the same structure as OrderAddReq, plus orderId to
 * name the order being changed. It writes loginId, planId and orderId at the top level. The
 * scheme, applicant and insured objects then fill their own entries in the same HttpParams. Unlike
 * OrderAddReq, it has no proxy userId.
 */
package com.prirator.xyzInsurance.model.request;

import com.prirator.xyzInsurance.model.request.params.ApplicantReq;
import com.prirator.xyzInsurance.model.request.params.InsuredReq;
import com.prirator.xyzInsurance.model.request.params.SchemeReq;
import com.prirator.xyzInsurance.utils.XYZUtils;
import com.xyz.sdk.http.HttpParams;

import java.util.ArrayList;

public class OrderUpdateReq extends Request {


    private static final long serialVersionUID = 1L;

    private String loginId;
    private String orderId;
    private String planId;
    private SchemeReq schemeReq;
    private ApplicantReq applicantReq;
    private ArrayList<InsuredReq> insuredList;

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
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


    @Override
    protected void buildParamss(HttpParams params) {
        params.put("loginId", loginId);
        params.put("planId", planId);
        params.put("orderId", orderId);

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
        return "https://api.insure-app.example/order/update";
    }

}
