/*
 * A ScrollView whose constructors and onInterceptTouchEvent only delegate to ScrollView, so it
 * intercepts touches exactly like a plain ScrollView.
 */
package com.prirator.suitcase.business.travelbill.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.ScrollView;

/**
 * 自定义ScrollView
 * 
 */
public class MyScrollView extends ScrollView {

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** 自定义ListView */
    ListView travel_bill_add_page_drag_list;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

}
