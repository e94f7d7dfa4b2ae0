/*
 * Base for expandable-list adapters that can also fill a pinned header view with a given group's
 * data.
 */
package com.prirator.suitcase.business.travelgallery.adapter;

import android.view.View;
import android.widget.BaseExpandableListAdapter;

/**
 * @explain 用于初始化ListView的 groupview
 */

public abstract class MBaseExpandableListAdapter extends BaseExpandableListAdapter {
    public abstract void configurePinnedHeader(View v, int groupPosition);
}
