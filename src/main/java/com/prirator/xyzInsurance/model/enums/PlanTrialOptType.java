/*
 * Names the option kinds used in plan trial calculation, each with a numeric code and a label.
 */
package com.prirator.xyzInsurance.model.enums;

import java.io.Serializable;

/**
 * 计划试算的选项类型
 */
public enum PlanTrialOptType implements Serializable {

    Destination(1, "目的地"),
    Age(2, "被保人年龄"),
    Scheme(3, "保险计划"),
    StartDate(4, "起保时间"),
    EndDate(5, "终保时间"),
    SEX(6, "承保性别"),
    JICHU_BAOER(7, "基础baoe"),
    JIAOFEI_QIXIAN(8, "缴费期限");

    /**
     * Java serializes enum constants by name only, so codes or labels changed through these
     * setters are not carried over by serialization.
     */
    private int code;
    private String des;

    private PlanTrialOptType(int code, String des) {
        this.code = code;
        this.des = des;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

}
