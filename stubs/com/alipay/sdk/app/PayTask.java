// Stand-in for the Alipay SDK (com.alipay.sdk.app), which no registry here serves.
// Written from the app's own calls; only what the app uses.
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Pays an order through the Alipay client. The client SDK is not part of this build, so no
 * payment can be made: every call answers unpaid.
 */
public class PayTask {

    /**
     * The result status of a payment that was not made.
     */
    public static final String STATUS_NOT_PAID = "0";

    public PayTask(Activity activity) {
    }

    /**
     * Pays the order described by orderInfo and returns the result as
     * "resultStatus={status};memo={text};result={details}". Here the status is always
     * {@link #STATUS_NOT_PAID}.
     */
    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={" + STATUS_NOT_PAID + "};memo={Alipay client is not available, nothing was paid};result={}";
    }
}
