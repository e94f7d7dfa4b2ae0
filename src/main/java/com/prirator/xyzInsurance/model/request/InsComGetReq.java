/*
 * Builds a lookup for one company record: it sends comId plus any number of requested field names,
 * each under the repeated key fields.
 */
package com.prirator.xyzInsurance.model.request;

import com.prirator.xyzInsurance.utils.XYZUtils;
import com.xyz.sdk.http.HttpParams;

import java.util.ArrayList;

public class InsComGetReq extends Request {

    private static final long serialVersionUID = 1L;

    private String comId;

    private ArrayList<String> fields = new ArrayList<String>();

    public void setComId(String comId) {
        this.comId = comId;
    }

    /**
     * Names that XYZUtils.isEmpty reports as empty are dropped, so the list holds only accepted
     * values.
     */
    public void addFields(String field) {
        if (!XYZUtils.isEmpty(field))
            fields.add(field);
    }

    @Override
    protected void buildParamss(HttpParams params) {
        params.put("comId", comId);
        // Field names go out in the order they were added; with an empty list only comId is sent.
        for (String s : fields) {
            params.add("fields", s);
        }
    }

    @Override
    public String getApi() {
        return "https://api.insure-app.example/insCom/get";
    }
}
