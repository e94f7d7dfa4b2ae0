/*
 * Drives a parallax header for a ListView tab and a HeaderGridView tab through one shared
 * instance. register gives each view a blank spacer header of header_height pixels. It also
 * installs a scroll listener that forwards scrolling to a ScrollTabHolder while a scroll is in
 * progress. currenIndex (0 list, 1 grid) selects which view the other methods act on. Touch events
 * passed to transferListViewTouchEvent snap the header open or shut when the finger lifts, and
 * getScrollY estimates the scroll offset.
 */
package com.prirator.suitcase.business.login.manager;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.business.general.views.HeaderGridView;
import com.prirator.xyzInsurance.utils.ViewUtils;

public class ParallaxListViewAnimManager
{
    /**
     * Each register call sets only one of these two views, so both tabs must be registered
     * separately.
     */
    private ListView listView;
    private HeaderGridView gridView;

    /**
     * The list's spacer header; the distance its top has moved up measures how far the header has
     * scrolled away.
     */
    private View headListView;

    /**
     * The grid's header, looked up lazily as child 1 on first use.
     */
    private View headGridView;

    /**
     * Both tabs share this instance, and with it currenIndex and mHeaderHeight.
     */
    public static ParallaxListViewAnimManager manager = new ParallaxListViewAnimManager();

    /**
     * header_height in pixels, read again on each register call.
     */
    private int mHeaderHeight;

    /**
     * 0 selects the list, 1 the grid; any other value makes the index-specific methods do nothing.
     */
    private int currenIndex = 0;

    private class OnMyScrollListener implements AbsListView.OnScrollListener
    {

        private ScrollTabHolder mScrollTabHolder;

        /**
         * True between a non-idle scroll state and the next idle state, so onScroll calls made
         * while idle are dropped.
         */
        private boolean isScrolling;

        public OnMyScrollListener(ScrollTabHolder scrollTabHolder)
        {
            mScrollTabHolder = scrollTabHolder;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                int totalItemCount)
        {
            // Short lists don't scroll far enough to move the header, so their scrolling is not
            // forwarded.
            if (!hasEnoughItemsToScroll())
            {
                return;
            }

            // Index 3 stops all forwarding.
            if (currenIndex == 3)
            {
                return;
            }
            if (!isScrolling)
            {
                return;
            }

            if (mScrollTabHolder == null)
            {
                return;
            }
            // pagePosition is always passed as 0.
            mScrollTabHolder.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, 0);

        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState)
        {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
            {
                isScrolling = false;
            }
            else
            {
                isScrolling = true;
            }
        }

    }

    public void setCurrenIndex(int currenIndex)
    {
        this.currenIndex = currenIndex;
    }

    public static ParallaxListViewAnimManager getInstance()
    {
        return manager;
    }

    /**
     * Throws for any view that is neither a ListView nor a HeaderGridView.
     */
    public void register(AbsListView view, ScrollTabHolder mScrollTabHolder)
    {

        mHeaderHeight = view.getResources().getDimensionPixelSize(R.dimen.header_height);

        boolean isListView = view instanceof ListView;
        if (isListView)
        {
            listView = (ListView) view;
        }
        else if (view instanceof HeaderGridView)
        {
            gridView = (HeaderGridView) view;
        }
        else
        {
            throw new RuntimeException("注册的View类型不正确");
        }

        View tmpHeadView = new View(view.getContext());
        // The spacer pushes the first real item down by mHeaderHeight.
        tmpHeadView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, mHeaderHeight));

        if (isListView)
        {
            listView.addHeaderView(tmpHeadView);
            headListView = tmpHeadView;
        }
        else if (view instanceof HeaderGridView)
        {
            // The grid spacer is not stored; it is found later as child 1.
            gridView.addHeaderView(tmpHeadView);
        }

        // Replaces any scroll listener already set on the view.
        view.setOnScrollListener(new OnMyScrollListener(mScrollTabHolder));

    }

    /**
     * Header offset seen at the previous touch event; on lift it shows whether the header was
     * moving up or down.
     */
    int preTop = 0;

    private VelocityTracker vTracker = null;

    /**
     * Returns at once unless both views are registered. Velocity is computed in pixels per second.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void transferListViewTouchEvent(MotionEvent ev)
    {
        if (listView == null || gridView == null)
        {
            return;
        }

        if (!hasEnoughItemsToScroll())
        {
            return;
        }

        if (vTracker == null)
        {
            vTracker = VelocityTracker.obtain();
        }
        vTracker.addMovement(ev);
        vTracker.computeCurrentVelocity(1000);

        int top = 0;
        // top is how many pixels the current view's header has moved above the view's top.
        if (currenIndex == 0)
        {
            top = Math.abs(headListView.getTop());
        }
        else if (currenIndex == 1)
        {
            if (headGridView == null)
            {
                headGridView = gridView.getChildAt(1);
            }
            top = Math.abs(headGridView.getTop());
        }

        if (ev.getAction() == MotionEvent.ACTION_UP
                && listView.getFirstVisiblePosition() == 0 && currenIndex == 0)
        {

            // Flings faster than 2500 px/s are left to run; preTop is not updated on this path.
            if (Math.abs(vTracker.getYVelocity()) > 2500)
            {
                vTracker.clear();
                return;
            }

            // Example: header 300, top 120 > preTop 80, so disY = 180 and the view scrolls by 180
            // minus 100dp over 360 ms. Otherwise it scrolls back by -top minus 14dp over 2*top ms.
            if (top > preTop)
            {
                int disY = mHeaderHeight - top;
                listView.smoothScrollBy(disY - ViewUtils.dip2px(listView.getContext(), 100),
                        disY * 2);

            }
            else
            {
                int disY = top;
                listView.smoothScrollBy(-disY - ViewUtils.dip2px(listView.getContext(), 14),
                        disY * 2);
            }
            vTracker.clear();
        }
        else if (ev.getAction() == MotionEvent.ACTION_UP
                && gridView.getFirstVisiblePosition() == 0 && currenIndex == 1)
        {

            if (Math.abs(vTracker.getYVelocity()) > 2500)
            {
                vTracker.clear();
                return;
            }

            if (top > preTop)
            {
                int disY = mHeaderHeight - top;
                // The dp conversion uses the list's context even for the grid.
                gridView.smoothScrollBy(disY - ViewUtils.dip2px(listView.getContext(), 100),
                        disY * 2);

            }
            else
            {
                int disY = top;
                gridView.smoothScrollBy(-disY - ViewUtils.dip2px(listView.getContext(), 14),
                        disY * 2);
            }
            vTracker.clear();
        }
        // Stored on every event that gets this far, not only on lift.
        preTop = top;
    }

    /**
     * The list needs more than 3 adapter items and the grid more than 6. With no adapter, or with
     * any other index, the answer is true.
     */
    private boolean hasEnoughItemsToScroll()
    {
        boolean result = true;
        if (currenIndex == 0)
        {
            ListAdapter adapter = getListView().getAdapter();
            if (adapter != null && (adapter.getCount() <= 3))
            {
                result = false;
            }
        }
        else if (currenIndex == 1)
        {
            ListAdapter adapter = getGridView().getAdapter();
            if (adapter != null && (adapter.getCount() <= 6))
            {
                result = false;
            }

        }
        return result;
    }

    /**
     * True while the first position, the spacer, is at least partly visible; any other index also
     * gives true.
     */
    public boolean shouldShowHead()
    {
        if (currenIndex == 0)
        {
            return listView.getFirstVisiblePosition() == 0 ? true : false;
        }
        else if (currenIndex == 1)
        {
            return gridView.getFirstVisiblePosition() == 0 ? true : false;
        }
        return true;
    }

    /**
     * Sends ACTION_CANCEL to both views to end any gesture in progress, so both must be
     * registered.
     */
    public void stopScroll()
    {
        MotionEvent ev = MotionEvent.obtain(SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0);
        listView.dispatchTouchEvent(ev);
        gridView.dispatchTouchEvent(ev);

    }

    /**
     * Scrolls the current view to position 0, bringing the spacer fully into view.
     */
    public void scrollToStop()
    {
        if (currenIndex == 0)
        {
            listView.smoothScrollToPosition(0);
        }
        else if (currenIndex == 1)
        {
            gridView.smoothScrollToPosition(0);
        }
    }

    /**
     * Position 1 is the first item after the spacer.
     */
    public void scrollToCenterIfTop()
    {
        if (currenIndex == 0 && listView.getFirstVisiblePosition() == 0)
        {

            listView.smoothScrollToPosition(1);

        }
        else if (currenIndex == 1 && gridView.getFirstVisiblePosition() == 0)
        {
            gridView.smoothScrollToPosition(1);
        }
    }

    public GridView getGridView()
    {
        return gridView;
    }

    public ListView getListView()
    {
        return listView;
    }

    public AbsListView getCurrenView()
    {
        if (currenIndex == 0)
        {
            return getListView();
        }
        else if (currenIndex == 1)
        {
            return getGridView();
        }
        // Null for any index other than 0 or 1.
        return null;
    }

    /**
     * Assumes every row is as tall as the first visible child. Example: header 300, first visible
     * position 2, child top -40, height 100, so the result is 40 + 200 + 300 = 540.
     */
    public int getScrollY(AbsListView absListView)
    {
        View c = absListView.getChildAt(0);
        if (c == null)
        {
            return 0;
        }

        int firstVisiblePosition = absListView.getFirstVisiblePosition();
        int top = c.getTop();

        int headerHeight = 0;
        // At position 0 the spacer is the first child itself, so its height is already in -top.
        if (firstVisiblePosition >= 1)
        {
            headerHeight = mHeaderHeight;
        }

        return -top + firstVisiblePosition * c.getHeight() + headerHeight;

    }

}
