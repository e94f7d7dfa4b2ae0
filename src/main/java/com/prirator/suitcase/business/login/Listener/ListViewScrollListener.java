/*
 * Callback contract for reporting that a ListView was scrolled down or back to its top.
 */
package com.prirator.suitcase.business.login.Listener;

import android.widget.ListView;

/**
 * ListView滑动监听
 */
public interface ListViewScrollListener {
    void listViewScrollDown(ListView listView);
    void listViewScrollToTop(ListView listView);
}
