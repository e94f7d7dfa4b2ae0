/*
 * A ScrollView that stops intercepting touches while a nested ScrollLayout reports that it is
 * scrolling, so that child keeps the gesture instead of the outer view taking it as a vertical
 * scroll.
 */
package com.prirator.suitcase.business.travelbill.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.business.pub.pubview.ScrollLayout;

/**
 * 自定义ScrollView
 * 
 */
public class DetailScrollView extends ScrollView {

    public DetailScrollView(Context context) {
        super(context);
    }

    public DetailScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** 自定义滚动框 */
    ScrollLayout travel_bill_detail_page_label1_scroll_layout;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // 判断是否正在滚动
        travel_bill_detail_page_label1_scroll_layout = (ScrollLayout) findViewById(R.id.travel_bill_detail_page_label1_scroll_layout);
        // The lookup runs on every intercept call and searches this view's descendants by id. When
        // no such child exists, the result is null and the normal ScrollView logic decides.
        if (travel_bill_detail_page_label1_scroll_layout != null
                && travel_bill_detail_page_label1_scroll_layout.isScrolling()) {
            // Returning false leaves this event and the rest of the gesture with the child.
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

}
