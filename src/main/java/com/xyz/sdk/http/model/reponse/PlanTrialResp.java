package com.xyz.sdk.http.model.reponse;

import com.xyz.sdk.http.Response;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the plan trial (price computation): the plan id and its market and discount prices,
 * in the first entry of the reply's "response" list.
 */
public class PlanTrialResp extends Response {
    private static final long serialVersionUID = 1L;
    private List<Trial> response;

    public List<Trial> getResponse() {
        return response;
    }

    public void setResponse(List<Trial> response) {
        this.response = response;
    }

    private Trial first() {
        return response == null || response.isEmpty() ? new Trial() : response.get(0);
    }

    public String getPlanId() {
        return first().getPlanId();
    }

    public String getMarketPrice() {
        return first().getMarketPrice();
    }

    public String getDiscountPrice() {
        return first().getDiscountPrice();
    }

    /**
     * A reply without a discount price has no computed result.
     */
    @Override
    public boolean validate() {
        return getDiscountPrice() != null;
    }

    /** One entry of the reply. */
    public static class Trial implements Serializable {
        private static final long serialVersionUID = 1L;
        private String planId;
        private String marketPrice;
        private String discountPrice;

        public String getPlanId() {
            return planId;
        }

        public void setPlanId(String planId) {
            this.planId = planId;
        }

        public String getMarketPrice() {
            return marketPrice;
        }

        public void setMarketPrice(String marketPrice) {
            this.marketPrice = marketPrice;
        }

        public String getDiscountPrice() {
            return discountPrice;
        }

        public void setDiscountPrice(String discountPrice) {
            this.discountPrice = discountPrice;
        }
    }
}
