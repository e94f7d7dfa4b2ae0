package com.xyz.sdk.http.model.reponse;

import com.xyz.sdk.http.Response;

/**
 * Reply of the plan trial (price computation): the plan id and its market and discount prices.
 */
public class PlanTrialResp extends Response {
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

    /**
     * A reply without a discount price has no computed result.
     */
    @Override
    public boolean validate() {
        return discountPrice != null;
    }
}
