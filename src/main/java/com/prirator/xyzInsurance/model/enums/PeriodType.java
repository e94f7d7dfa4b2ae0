package com.prirator.xyzInsurance.model.enums;

/**
 * Kind of a protection period: a fixed period picked from the plan's list, or a freely chosen
 * range of dates. The code is the last section of a period string such as "0:5-31:5;0;0".
 */
public enum PeriodType {

    PeriodTypeFixed("0"),
    PeriodTypeFreedom("1");

    private String code;

    PeriodType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * Only "1" gives PeriodTypeFreedom. Null and any other code give PeriodTypeFixed.
     */
    public static PeriodType parse(String code) {
        if (PeriodTypeFreedom.code.equals(code)) {
            return PeriodTypeFreedom;
        }
        return PeriodTypeFixed;
    }
}
