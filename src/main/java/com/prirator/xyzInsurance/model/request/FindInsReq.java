/*
 * Requests the product list; it adds no parameters, so only the shared or per-request encoder acts
 * on the empty set.
 */
package com.prirator.xyzInsurance.model.request;

import com.xyz.sdk.http.HttpParams;

public class FindInsReq extends Request {

    @Override
    protected void buildParamss(HttpParams params) {
    }

    @Override
    public String getApi() {
        return "https://api.insure-app.example/insureprod/getallprods";
    }
}
