/*
 * GridView that measures itself with a huge AT_MOST height so it reports the full height of all
 * its rows. This lets it expand completely inside a scrolling parent instead of scrolling itself.
 */
package com.prirator.suitcase.business.general.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class SGridView extends GridView {
    public SGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SGridView(Context context) {
        super(context);
    }

    public SGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    // 以最大高度测量，使所有条目完整展开
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The result, 536870911, fits in a MeasureSpec's size bits, since the top two bits hold
        // the mode.
        int size = 1 << 29;
        int maxHeight = size - 1;
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
