/*
 * Singleton that requests plan trial prices. A nested builder fills one PlanTrialReq with plan id,
 * gender, period and birthday. requestPlanTrial stores that builder and the listener, links the
 * builder back to this manager, and sends the request with XYZHttp.get. After that,
 * builder.compute() re-sends the request when a listener is set and the request reports itself
 * full. Success passes plan id, market price and discount price to the listener, while error and
 * failure pass three nulls.
 */
package com.xyz.sdk.product.manager;

import com.xyz.sdk.http.XYZHttp;
import com.xyz.sdk.http.model.reponse.PlanTrialResp;
import com.xyz.sdk.http.model.request.PlanTrialReq;
import com.xyz.sdk.product.interfaces.PlanTrialCompute;

public class PlanTrialManager {

    /**
     * Created eagerly; the builder and listener fields are shared by every caller of getInstence.
     */
    private static PlanTrialManager planTrialManager = new PlanTrialManager();
    private PlanTrialReqBuilder builder;
    private PlanTrialCompute computeListener;

    /**
     * A builder made here has no manager attached until it is passed to requestPlanTrial, so its
     * compute() does nothing before then.
     */
    public PlanTrialReqBuilder getPlanTrialReqBuilder() {
        if (builder == null) {
            builder = new PlanTrialReqBuilder();
        }
        return builder;
    }

    public void setPlanTrialReqBuilder(PlanTrialReqBuilder value) {
        builder = value;
    }

    public void setComputeListener(PlanTrialCompute compute) {
        computeListener = compute;
    }

    private PlanTrialManager() {

    }

    public static PlanTrialManager getInstence() {
        return planTrialManager;
    }

    //请求试算
    public void requestPlanTrial(PlanTrialReqBuilder builder, PlanTrialCompute compute) {
        this.builder = builder;
        this.computeListener = compute;
        // This back-reference is what lets a later builder.compute() reach this manager.
        builder.setPlanTrialManager(this);
        // Returns the builder's own request object, so later setter calls change what the next
        // re-send contains.
        PlanTrialReq trialReq = builder.createPlanTrialReq();
        requestWeb(trialReq, compute);
    }

    private void requestWeb(PlanTrialReq trialReq, final PlanTrialCompute compute) {
        XYZHttp.get(trialReq)
                .transformation(PlanTrialResp.class)
                .sucess(new XYZHttp.SucessCallBack<PlanTrialResp>() {
                    @Override
                    public void sucess(PlanTrialResp response) {
                        if (null != compute) {
                            compute.onCompute(response.getPlanId(), response.getMarketPrice(), response.getDiscountPrice());
                        }
                    }
                })
                .error(new XYZHttp.ErrorCallBack() {
                    @Override
                    public void error() {
                        if (null != compute) {
                            // The listener cannot tell an error from a failure: both report three
                            // nulls.
                            compute.onCompute(null, null, null);
                        }
                    }
                })
                .failure(new XYZHttp.FailureCallBack<PlanTrialResp>() {
                    @Override
                    public void failure(PlanTrialResp response) {
                        if (null != compute) {
                            compute.onCompute(null, null, null);
                        }
                    }
                });
    }

    private void compute(PlanTrialReqBuilder trialReqBuilder) {
        // Sends nothing unless a listener is stored and PlanTrialReq.isFull reports every required
        // field as present.
        if (null != computeListener && trialReqBuilder.isFull()) {
            requestPlanTrial(trialReqBuilder, computeListener);
        }
    }


    public static class PlanTrialReqBuilder {
        private PlanTrialReq planTrial;
        private PlanTrialManager planTrialManager;

        private PlanTrialReq getPlanTrial() {
            // Created on first use, so all setters and isFull act on one request instance.
            if (planTrial == null) {
                planTrial = new PlanTrialReq();
            }
            return planTrial;
        }

        private void setPlanTrialManager(PlanTrialManager manager) {
            this.planTrialManager = manager;
        }

        public PlanTrialReqBuilder() {
        }

        /**
         * Each setter writes into the shared request and returns this, so calls can be chained.
         */
        public PlanTrialReqBuilder setPlanTrialPlanId(String planId) {
            getPlanTrial().setPlanId(planId);
            return this;
        }

        public PlanTrialReqBuilder setPlanTrialGender(String gender) {
            getPlanTrial().setGender(gender);
            return this;
        }

        public PlanTrialReqBuilder setPlanTrialPeriodStart(String periodStart) {
            getPlanTrial().setPeriodStart(periodStart);
            return this;
        }

        public PlanTrialReqBuilder setPlanTrialPeriodEnd(String periodEnd) {
            getPlanTrial().setPeriodEnd(periodEnd);
            return this;
        }

        public PlanTrialReqBuilder setPlanTrialBirthday(String birthday) {
            getPlanTrial().setBirthday(birthday);
            return this;
        }


        public boolean isFull() {
            return getPlanTrial().isFull();
        }

        public void compute() {
            // Does nothing until requestPlanTrial has attached a manager to this builder.
            if (null != planTrialManager) {
                planTrialManager.compute(this);
            }
        }

        public PlanTrialReq createPlanTrialReq() {
            return getPlanTrial();
        }

    }
}
