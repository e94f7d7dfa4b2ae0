/*
 * Builds the list of payment options: ZHIFUBAO is always added, and WEIXIN only when AppUtils
 * reports it available on the device. Each type gets an OrderPayItem whose click sets that type
 * selected. The item redraws itself from the type's change callback, so the shared type objects
 * carry the selection state.
 */
package com.prirator.xyzInsurance.views.submitOrder;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.prirator.xyzInsurance.model.enums.PayItemType;
import com.prirator.xyzInsurance.utils.AppUtils;
import com.prirator.xyzInsurance.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderPayLayout extends LinearLayout {
    private List<PayItemType> itemTypes = new ArrayList<>();

    public OrderPayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPayItemTypes();
        initViews();
    }

    private void initPayItemTypes() {
        // Reset runs before any type is added or shown, so the items read their selected flags
        // after it.
        PayItemType.reset();
        itemTypes.add(PayItemType.ZHIFUBAO);
        if(AppUtils.isWeixinAvilible(getContext())) {
            itemTypes.add(PayItemType.WEIXIN);
        }
    }

    private void initViews() {
        for(int i = 0; i < itemTypes.size(); i++) {
            PayItemType type = itemTypes.get(i);
            OrderPayItem item = new OrderPayItem(getContext(), type);
            item.setOnClickListener(view -> type.setSelected(true));
            addView(item);
            // Dividers go only between items: with two types one line is added, with one type
            // none.
            if(i != itemTypes.size() - 1) {
                View line = new View(getContext());
                line.setBackgroundColor(Color.parseColor("#DDDDDD"));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        ViewUtils.dip2px(getContext(), 1.0F));
                params.leftMargin = ViewUtils.dip2px(getContext(), 35.0F);
                addView(line, params);
            }
        }
    }
}
