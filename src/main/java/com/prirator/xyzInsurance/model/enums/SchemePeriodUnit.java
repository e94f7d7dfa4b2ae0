/*
 * Describes scheme period units, pairing a rough day count with the matching Calendar field, a
 * code and a label, and resolves a unit from its code.
 */
package com.prirator.xyzInsurance.model.enums;

import java.util.Calendar;

public enum SchemePeriodUnit {

    DAY(1, Calendar.DATE, "5", "天", -1),
    MONTH(30, Calendar.MONTH, "7", "个月", 0),
    YEAR(365, Calendar.YEAR, "6", "年", 0);

    private String code;
    private String description;
    private int day; // 多少天
    /**
     * A Calendar field constant such as Calendar.MONTH.
     */
    private int unit;
    private int offset;

    SchemePeriodUnit(int day, int unit, String code, String description, int offset) {
        this.day = day;
        this.unit = unit;
        this.code = code;
        this.description = description;
        this.offset = offset;
    }

    public int getDay() {
        return day;
    }

    public String getCode() {
        return code;
    }

    public int getUnit() {
        return unit;
    }

    public String getDescription() {
        return description;
    }

    public int getOffset() {
        return offset;
    }

    /**
     * Only "7" and "6" are matched. "5", null and any unknown code all resolve to DAY.
     */
    public static SchemePeriodUnit parse(String value) {

        if ("7".equals(value)) {
            return MONTH;
        } else if ("6".equals(value)) {
            return YEAR;
        }

        return DAY;
    }

}
