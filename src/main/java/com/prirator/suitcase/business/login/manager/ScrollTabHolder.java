/*
 * Callback receiving a tab list's scroll events plus its page position.
 */
package com.prirator.suitcase.business.login.manager;

import android.widget.AbsListView;

public interface ScrollTabHolder {
    
    void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition);
}
