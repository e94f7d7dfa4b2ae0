package com.prirator.xyzInsurance.common.alipay;

import android.text.TextUtils;

/**
 * The result string the Alipay client returns, "resultStatus={9000};memo={...};result={...}",
 * read for its status. A missing status reads as null.
 */
public class PayResult {
    private String resultStatus;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String resultParam : rawResult.split(";")) {
            if (resultParam.startsWith("resultStatus={") && resultParam.endsWith("}")) {
                // "resultStatus={9000}" gives "9000"
                resultStatus = resultParam.substring("resultStatus={".length(), resultParam.length() - 1);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
