package com.prirator.suitcase.business.insurancerecommand.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * List of the insurance recommendation pages. It is a plain ListView: the pages follow its
 * scrolling through their OnScrollListener, which the list also calls after each layout (as when
 * a row is opened or closed).
 */
public class MListView extends ListView {

    public MListView(Context context) {
        super(context);
    }

    public MListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
