/*
 * Keeps the payment choices as enum constants, each with an icon, a title, a selected flag and an
 * IPay manager. setSelected(true) clears the flag on the other constants. getPayManager turns the
 * current selection into an initialised manager.
 */
package com.prirator.xyzInsurance.model.enums;

import com.prirator.baseandroid.activity.BaseActivity;
import com.prirator.suitcase.R;
import com.prirator.xyzInsurance.interfaces.IPay;
import com.prirator.xyzInsurance.interfaces.OnChangeListener;
import com.prirator.xyzInsurance.manager.pay.WeiXinPayManager;
import com.prirator.xyzInsurance.manager.pay.ZhiFuBaoPayManager;

/**
 * 支付方式
 */
public enum PayItemType {
    ZHIFUBAO(R.mipmap.iv_pay_zhifubao, "支付宝", true, new ZhiFuBaoPayManager()), WEIXIN(R.mipmap.iv_pay_weixin, "微信支付", false,
            new WeiXinPayManager());

    public final int icon;
    public final String title;
    public boolean selected;
    private OnChangeListener onChange;
    public IPay ipay;

    public void setOnChange(OnChangeListener onChange) {
        this.onChange = onChange;
    }

    /**
     * Deselecting the others passes false, so the recursion stops after one level. Each affected
     * constant notifies its own single listener: WEIXIN.setSelected(true) first fires ZHIFUBAO's
     * listener, then WEIXIN's.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
        for (PayItemType item : PayItemType.values()) {
            if (item != this && selected) {
                item.setSelected(false);
            }
        }
        if (onChange != null) {
            onChange.onChange();
        }
    }

    /**
     * 重置 默认支付宝
     */
    public static void reset() {
        for (PayItemType item : PayItemType.values()) {
            if (item == ZHIFUBAO) {
                item.setSelected(true);
            } else {
                item.setSelected(false);
            }
        }
    }

    private PayItemType(int icon, String title, boolean selected, IPay ipay) {
        this.icon = icon;
        this.title = title;
        this.selected = selected;
        this.ipay = ipay;
    }

    public static IPay getPayManager(BaseActivity context) {
        // Returns the first selected constant in declaration order and calls init with the context
        // on every call. Returns null if setSelected(false) left no constant selected.
        for (PayItemType type : values()) {
            if (type.selected) {
                type.ipay.init(context);
                return type.ipay;
            }
        }
        return null;
    }

}
