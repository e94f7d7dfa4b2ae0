/*
 * Feeds a list of strings to the wheel by index. getItemsCount gives the list size, and
 * getItemText gives the string at that index, or null for any index outside 0 to size-1. The list
 * is kept by reference, so later changes the caller makes to it change what the adapter returns.
 */
package com.prirator.suitcase.business.citychoice.adapter;

import android.content.Context;

import com.prirator.suitcase.business.myaccount.view.adapter.AbstractWheelTextAdapter;

import java.util.ArrayList;

/**
 * 国家筛选滚轮适配器: shows continent or country names on the country filter wheels as they are.
 */
public class CountryFilterAdapter extends AbstractWheelTextAdapter {

    private ArrayList<String> items;

    public CountryFilterAdapter(Context context, ArrayList<String> items) {
        super(context);
        this.items = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }
}
