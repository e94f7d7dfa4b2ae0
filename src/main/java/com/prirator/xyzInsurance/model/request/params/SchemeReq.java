/*
 * Holds the trip-level choices of an insurance request (insure type, period and destinations) and
 * copies them into a shared HttpParams under plain keys with no index.
 */
package com.prirator.xyzInsurance.model.request.params;

import com.prirator.xyzInsurance.utils.XYZUtils;
import com.xyz.sdk.http.HttpParams;

import java.util.ArrayList;

public class SchemeReq extends HttpParams {

    private static final long serialVersionUID = 1L;
    private String insureType;
    private String startTime;// 开始时间
    private String endTime;// 结束时间
    private ArrayList<String> tourDestinations;// 旅游目的地

    public void setTourDestinations(ArrayList<String> tourDestinations) {
        this.tourDestinations = tourDestinations;
    }

    public void setInsureType(String insureType) {
        this.insureType = insureType;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void buildParams(HttpParams params) {
        // Each destination is added under the repeated key "tour", one entry per list item in list
        // order; a null or empty list sends none.
        if (!XYZUtils.isEmpty(tourDestinations)) {
            for (String tour : tourDestinations) {
                params.add("tour", tour);
            }
        }

        params.put("insureType", insureType);
        
        // The period is sent as two values under one key, with start added before end.
        params.add("period", startTime);
        params.add("period", endTime);
    }
}
