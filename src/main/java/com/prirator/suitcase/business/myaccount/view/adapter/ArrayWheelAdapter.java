package com.prirator.suitcase.business.myaccount.view.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * Array Wheel adapter.
 */
public class ArrayWheelAdapter  extends AbstractWheelTextAdapter {

    /** The items ArrayList */
    private ArrayList<String> items;
   
    /**
     * Constructor
     * @param context the current context
     * @param items the items
     */
    public ArrayWheelAdapter(Context context, ArrayList<String> items) {
        super(context);
        
        // Initializes the items
        this.items = items;
    }

    /**
     * Appends a unit to each item based on its length.
     */
    @Override
    public CharSequence getItemText(int index) {
        // Items longer than two characters are shown with 年 and all others with 月.
        if (index >= 0 && index < items.size()) {
          /* 
           *  检查年份数组元素 去获的年月标识年还是月字符串
           *  年  为4个字符            月 为2个字符
           */
            return items.get(index).toString() + (items.get(index).length() > 2 ? "年":"月");
        }
        // An index outside the list yields null rather than throwing.
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }
}
