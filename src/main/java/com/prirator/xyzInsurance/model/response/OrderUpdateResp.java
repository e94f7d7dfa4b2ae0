package com.prirator.xyzInsurance.model.response;

import com.prirator.xyzInsurance.model.bean.Order;
import com.prirator.xyzInsurance.utils.XYZUtils;

import java.util.List;

/**
 * Reply of order/update: the updated order in the first response entry, or no order when the
 * order id is unknown to the server.
 */
public class OrderUpdateResp extends com.xyz.sdk.http.Response {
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
     * Always passes: a reply without an order tells the caller that the order id is unknown, so
     * it must still reach the success callback.
     */
    @Override
    public boolean validate() {
        return true;
    }
}
