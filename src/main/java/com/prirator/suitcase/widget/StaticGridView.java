/*
 * GridView that swaps the incoming height spec for a very large AT_MOST bound, so it measures
 * itself tall enough for all of its rows and sits fully expanded inside a scrolling parent.
 */
package com.prirator.suitcase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 高度随内容完全展开的GridView
 */
public class StaticGridView extends GridView{

    public StaticGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public StaticGridView(Context context) {
        super(context);
    }
    
    public StaticGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Set a large height as we don't want the GridView to constrain its height
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);

        // MAX_VALUE >> 2 keeps the size inside the 30 bits a MeasureSpec reserves for size, clear
        // of the two mode bits.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
    
}
