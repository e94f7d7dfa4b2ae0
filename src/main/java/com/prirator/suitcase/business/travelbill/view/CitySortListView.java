/*
 * A DragSortListView that always measures against a huge AT_MOST height, so it reports its full
 * content height and lays out every row inside a scrolling parent.
 */
package com.prirator.suitcase.business.travelbill.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.prirator.suitcase.extra.dslv.DragSortListView;

public class CitySortListView extends DragSortListView {  
  
    public CitySortListView(Context context, AttributeSet attrs) {  
        super(context, attrs);  
    }  
      
    @Override  
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
        //设置一个很大的heightMeasureSpec，touch事件能正常响应  
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);  
        // Integer.MAX_VALUE >> 2 fits in the size bits of a MeasureSpec, leaving the two mode bits
        // clear.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);  
    }
}
