package com.prirator.baseandroid.view;

import android.content.Context;
import android.view.View;

/**
 * Empty row a filtering adapter returns for an item that does not match: it measures to zero
 * size, so the row takes no room in the list.
 */
public class ExceptionView extends View {

    public ExceptionView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }
}
