/*
 * Fetches one order by orderId, narrowed to any named fields, which are sent under the repeated
 * key fields.
 */
package com.prirator.xyzInsurance.model.request;

import com.prirator.xyzInsurance.utils.XYZUtils;
import com.xyz.sdk.http.HttpParams;

import java.util.ArrayList;

public class OrderGetReq extends Request {

    private static final long serialVersionUID = 1L;

    private String orderId;

    private ArrayList<String> fields = new ArrayList<String>();

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Names that XYZUtils.isEmpty reports as empty are ignored, so a call with a blank value has
     * no effect.
     */
    public void addField(String field) {
        if (!XYZUtils.isEmpty(field))
            fields.add(field);
    }

    @Override
    protected void buildParamss(HttpParams params) {
        params.put("orderId", orderId);
        // Each kept name is added in the order it was given.
        for (String s : fields) {
            params.add("fields", s);
        }
    }

    @Override
    public String getApi() {
        return "https://api.insure-app.example/order/get";
    }

}
