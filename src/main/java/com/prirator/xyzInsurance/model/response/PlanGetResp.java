package com.prirator.xyzInsurance.model.response;

import com.prirator.xyzInsurance.model.bean.Plan;
import com.prirator.xyzInsurance.utils.XYZUtils;

import java.util.List;

/**
 * Reply of plan/get: the product plan in the first response entry.
 */
public class PlanGetResp extends com.xyz.sdk.http.Response {
    private static final long serialVersionUID = 1L;

    private List<Response> response;

    public List<Response> getResponse() {
        return response;
    }

    public void setResponse(List<Response> response) {
        this.response = response;
    }

    /**
     * Only the first response entry is read. Returns null when the list is null or empty.
     */
    public Plan getPlan() {
        if (XYZUtils.isEmpty(response)) {
            return null;
        }
        return response.get(0).getPlan();
    }

    /**
     * One entry of the reply.
     */
    public static class Response extends BaseResponse {
        private static final long serialVersionUID = 1L;
        private Plan plan;

        public Plan getPlan() {
            return plan;
        }

        public void setPlan(Plan plan) {
            this.plan = plan;
        }
    }

    /**
     * Passes only when the first entry carries a plan.
     */
    @Override
    public boolean validate() {
        return getPlan() != null;
    }
}
