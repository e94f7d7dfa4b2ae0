package com.prirator.xyzInsurance.model.response;

import com.prirator.xyzInsurance.model.bean.Order;
import com.prirator.xyzInsurance.utils.XYZUtils;

import java.util.List;

/**
 * Reply of order/add: the new order in the first response entry, or the server's message why no
 * order was made.
 */
public class OrderAddResp extends com.xyz.sdk.http.Response {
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
    public Order getOrder() {
        if (XYZUtils.isEmpty(response)) {
            return null;
        }
        return response.get(0).getOrder();
    }

    /**
     * One entry of the reply. Both fields are declared here, as the SDK's JSON parser fills only
     * fields a class declares itself.
     */
    public static class Response extends BaseResponse {
        private static final long serialVersionUID = 1L;
        private Order order;
        private String errorMassage;

        public Order getOrder() {
            return order;
        }

        public void setOrder(Order order) {
            this.order = order;
        }

        public String getErrorMassage() {
            return errorMassage;
        }

        public void setErrorMassage(String errorMassage) {
            this.errorMassage = errorMassage;
        }
    }

    /**
     * Passes only when the first entry carries an order.
     */
    @Override
    public boolean validate() {
        return getOrder() != null;
    }
}
