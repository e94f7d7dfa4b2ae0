/*
 * Holds the insured-person form fields as enum constants. Each has a label (ldes), a placeholder
 * (rdes), mutable content and a visibility flag, and all of these are shared process-wide because
 * enum constants are singletons. Listeners registered with setOnChangeLis are called after every
 * setContent or setIsShow. judge validates a candidate value and treats the placeholder as
 * unfilled only for picker fields. parse just stores content on the given constant and returns
 * that same constant.
 */
package com.prirator.xyzInsurance.model.enums;

import com.prirator.xyzInsurance.interfaces.OnChangeListener;
import com.xyz.sdk.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 被保人-属性
 */
public enum InsuredItemType {
    NAME(0, "您的姓名", "", ""), PHONE(1, "手机", "", ""), EMAIL(2, "邮箱", "", ""), CARD_TYPE(3, "证件类型", "请选择", ""), CARDNO(4, "证件号码", "", ""), BIRTHDAY(
            5,
            "出生日期",
            "请选择", ""), SEX(6, "性别", "请选择", ""), ADDRESS(7, "居住地", "请选择", ""), InsureName(8, "被保人姓名", "", ""), EnglishName(9, "英文名/拼音", "填写英文名", ""), FLIGHT(10, "航班号", "请填写航班号", ""),
    JOB(11, "选择工作", "请选择", "");

    InsuredItemType(int type, String ldes, String rdes, String content) {
        this.type = type;
        this.ldes = ldes;
        this.rdes = rdes;
        this.content = content;
    }

    /**
     * Lazily created list. The same listener may appear more than once and is then notified once
     * per entry.
     */
    private List<OnChangeListener> onChangeLises;

    public void setOnChangeLis(OnChangeListener onChangeLises) {
        if (this.onChangeLises == null) {
            this.onChangeLises = new ArrayList<>();
        }
        this.onChangeLises.add(onChangeLises);
    }

    public void removeOnChangeLis(OnChangeListener onChangeLises) {
        if (this.onChangeLises != null) {
            this.onChangeLises.remove(onChangeLises);
        }
    }

    public void reset() {
        setContent("");
    }

    public int getType() {
        return type;
    }

    private int type;

    public String getLdes() {
        return ldes;
    }

    private final String ldes;

    public String getRdes() {
        return rdes;
    }

    private final String rdes;
    private String content;

    public String getContent() {
        return content;
    }

    private boolean isShow = true;

    public boolean isShow() {
        return isShow;
    }

    /**
     * 判定每一项的VALUE是否合法
     */
    public boolean judge(String value) {
        if (!isShow())
            return true;
        if (isCanSelect()) {
            // Calling equals on rdes means a null value goes on to StringUtils.isNull instead of
            // throwing here. Example: JOB given "请选择" fails, while FLIGHT given "请填写航班号" passes
            // because it is not a picker.
            if (getRdes().equals(value) || StringUtils.isNull(value)) {
                return false;
            }
        } else {
            if (StringUtils.isNull(value)) {
                return false;
            }
        }
        return true;
    }

    public boolean isCanSelect() {
        return Arrays.asList(CARD_TYPE, BIRTHDAY, SEX, ADDRESS, JOB).contains(this);
    }

    public void setContent(String content) {
        this.content = content;
        if (onChangeLises != null) {
            for (OnChangeListener onChangeLis : onChangeLises) {
                onChangeLis.onChange();
            }
        }
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
        if (onChangeLises != null) {
            for (OnChangeListener onChangeLis : onChangeLises) {
                onChangeLis.onChange();
            }
        }
    }

    public static InsuredItemType parse(InsuredItemType tt, String content) {
        tt.setContent(content);
        return tt;
    }

}
