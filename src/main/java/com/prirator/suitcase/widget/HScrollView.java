/*
 * ScrollView that takes over touch events only once a gesture moves more vertically than
 * horizontally, so horizontal swipes stay with the child views. Interception needs both the
 * ScrollView's own decision and the YScrollDetector verdict to be true.
 */
package com.prirator.suitcase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 *   只在纵向滑动时拦截触摸事件, 横向滑动交给子View处理
 */
public class HScrollView extends ScrollView{
    
    private GestureDetector mGestureDetector;

    public HScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new YScrollDetector());
        setFadingEdgeLength(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && short-circuits, so the gesture detector is consulted only when the ScrollView
        // itself would intercept.
        return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev);
    }

    // Return false if we're scrolling in the x direction
    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Example: distanceX 3 and distanceY 10 return true (vertical); equal distances count
            // as horizontal and return false.
            if (Math.abs(distanceY) > Math.abs(distanceX)) {
                return true;
            }
            return false;
        }
    }

}
