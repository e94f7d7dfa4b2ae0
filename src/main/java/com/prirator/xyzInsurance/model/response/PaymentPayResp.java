package com.prirator.xyzInsurance.model.response;

import com.prirator.xyzInsurance.utils.XYZUtils;

import java.util.List;

/**
 * Reply of payment/pay for the Alipay client: the payment's trade number, amount, subject, body
 * and the server address Alipay notifies, in the first response entry.
 */
public class PaymentPayResp extends com.xyz.sdk.http.Response {
    private static final long serialVersionUID = 1L;

    private List<Response> response;

    public List<Response> getResponse() {
        return response;
    }

    public void setResponse(List<Response> response) {
        this.response = response;
    }

    /**
     * The first response entry, or null when the list is null or empty.
     */
    public Response getPayment() {
        if (XYZUtils.isEmpty(response)) {
            return null;
        }
        return response.get(0);
    }

    /**
     * One entry of the reply.
     */
    public static class Response extends BaseResponse {
        private static final long serialVersionUID = 1L;
        private String payNo;
        private String payAmt;
        private String subject;
        private String body;
        private String notifyUrl;

        public String getPayNo() {
            return payNo;
        }

        public void setPayNo(String payNo) {
            this.payNo = payNo;
        }

        public String getPayAmt() {
            return payAmt;
        }

        public void setPayAmt(String payAmt) {
            this.payAmt = payAmt;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public String getNotifyUrl() {
            return notifyUrl;
        }

        public void setNotifyUrl(String notifyUrl) {
            this.notifyUrl = notifyUrl;
        }
    }

    /**
     * Passes only when the first entry carries a trade number and an amount.
     */
    @Override
    public boolean validate() {
        Response payment = getPayment();
        return payment != null && !XYZUtils.isEmpty(payment.getPayNo()) && !XYZUtils.isEmpty(payment.getPayAmt());
    }
}
