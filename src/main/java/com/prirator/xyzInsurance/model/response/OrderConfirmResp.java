package com.prirator.xyzInsurance.model.response;

import com.prirator.xyzInsurance.model.bean.Order;
import com.prirator.xyzInsurance.utils.XYZUtils;

import java.util.List;

/**
 * Reply of order/confirm: the confirmed order in the first response entry.
 */
public class OrderConfirmResp extends com.xyz.sdk.http.Response {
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
     * One entry of the reply.
     */
    public static class Response extends BaseResponse {
        private static final long serialVersionUID = 1L;
        private Order order;

        public Order getOrder() {
            return order;
        }

        public void setOrder(Order order) {
            this.order = order;
        }
    }

    /**
     * Passes only when the first entry carries the confirmed order.
     */
    @Override
    public boolean validate() {
        return getOrder() != null;
    }
}
