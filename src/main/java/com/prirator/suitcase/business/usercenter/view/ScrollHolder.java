/*
 * Callback that receives a list view's scroll position and item counts.
 */
package com.prirator.suitcase.business.usercenter.view;

import android.widget.AbsListView;

public interface ScrollHolder {

	void onListViewScroll(AbsListView view, int firstVisiblePosition, int visibleItemCount, int totalItemCount);
}
