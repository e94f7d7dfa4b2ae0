// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library), which no registry here
// serves. Written from the app's own calls; only what the app uses.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Pull to refresh around a {@link ListView}, with an empty view shown while the list has no rows.
 * With load-more on ({@link #setLoadMoreSelf(boolean)}), scrolling to the last row starts a
 * refresh from the end by itself.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    private View emptyView;
    private boolean loadMoreSelf;

    public PullToRefreshListView(Context context) {
        super(context);
        init();
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && loadMoreSelf && !isRefreshingNow()
                        && view.getCount() > 0 && view.getLastVisiblePosition() >= view.getCount() - 1) {
                    refreshFromEnd();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * The list takes the layout's list attributes (divider, selector ...) but not its id, which
     * stays with this layout.
     */
    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        listView.setId(View.NO_ID);
        // like the library, the list's first row is a (here empty) loading frame, so item
        // positions and child indexes count one row before the data
        listView.addHeaderView(new FrameLayout(context), null, false);
        return listView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView list = getRefreshableView();
        if (list.getCount() == 0 || list.getChildCount() == 0) {
            return true;
        }
        // the empty loading frame has no height, so the list may start at the first data row
        return list.getFirstVisiblePosition() <= list.getHeaderViewsCount()
                && list.getChildAt(0).getTop() >= list.getPaddingTop();
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    /**
     * Shows view in place of the list while the list has no rows; replaces an earlier one.
     */
    public void setEmptyView(View view) {
        FrameLayout wrapper = getRefreshableViewWrapper();
        if (emptyView != null) {
            wrapper.removeView(emptyView);
        }
        emptyView = view;
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            wrapper.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        getRefreshableView().setEmptyView(view);
    }

    /**
     * The view set with {@link #setEmptyView(View)}, or null.
     */
    public View getmEmptyView() {
        return emptyView;
    }

    /**
     * true: reaching the last row loads more by itself.
     */
    public void setLoadMoreSelf(boolean loadMoreSelf) {
        this.loadMoreSelf = loadMoreSelf;
    }
}
