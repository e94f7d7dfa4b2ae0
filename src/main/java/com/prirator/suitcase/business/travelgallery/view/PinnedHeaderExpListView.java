/*
 * Draws a copy of the current group's header over the top of an expandable list, filled by an
 * MBaseExpandableListAdapter. onLayout refreshes it for the first visible position and may be
 * followed by further configureHeaderView calls with other positions. The header is refilled only
 * when its group changes, and dispatchDraw paints it last, shifted up by headerOffset as the next
 * group's row comes up under it.
 */
package com.prirator.suitcase.business.travelgallery.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.prirator.suitcase.business.travelgallery.adapter.MBaseExpandableListAdapter;

/**
 * ExpandableListView that keeps the header of the group being read pinned at its top. The header
 * view is filled by the adapter (an MBaseExpandableListAdapter) and is pushed up by the next
 * group's row as that row arrives.
 */
public class PinnedHeaderExpListView extends ExpandableListView {

    private View headerView;
    private boolean headerVisible;
    /**
     * -1 means no group has been filled yet, so the first configureHeaderView always asks the
     * adapter to fill the header.
     */
    private int headerGroup = -1;
    /**
     * Zero, or negative while the next group's row is pushing the header up.
     */
    private int headerOffset;

    public PinnedHeaderExpListView(Context context) {
        super(context);
    }

    public PinnedHeaderExpListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderExpListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPinnedHeaderView(View view) {
        headerView = view;
        // Reset so the new view is filled on the next configure even for the same group.
        headerGroup = -1;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            measureHeader();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (headerView != null) {
            headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    private void measureHeader() {
        // Full list width and unbounded height, so the header takes the height its content needs.
        headerView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    /**
     * Shows the header of the group at the given flat list position, pushed up when the next
     * group's row reaches it.
     */
    public void configureHeaderView(int position) {
        ExpandableListAdapter adapter = getExpandableListAdapter();
        if (headerView == null || !(adapter instanceof MBaseExpandableListAdapter)) {
            return;
        }
        int group = getPackedPositionGroup(getExpandableListPosition(position));
        // A position that maps to no valid group hides the header instead of filling it.
        if (group < 0 || group >= adapter.getGroupCount()) {
            headerVisible = false;
            invalidate();
            return;
        }
        if (group != headerGroup) {
            ((MBaseExpandableListAdapter) adapter).configurePinnedHeader(headerView, group);
            headerGroup = group;
            measureHeader();
            headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
        }
        headerOffset = 0;
        // For example, with a 60 px header and the next group's row top at 40 px, headerOffset is
        // -20 and the header is drawn 20 px higher. This assumes child 1 is the row at position +
        // 1, which holds when position is the first visible one.
        int nextGroup = getPackedPositionGroup(getExpandableListPosition(position + 1));
        View next = getChildAt(1);
        if (nextGroup != group && next != null && next.getTop() < headerView.getHeight()) {
            headerOffset = next.getTop() - headerView.getHeight();
        }
        headerVisible = true;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children, so the header covers the rows beneath it.
        super.dispatchDraw(canvas);
        if (headerVisible && headerView != null) {
            canvas.save();
            canvas.translate(0, headerOffset);
            headerView.draw(canvas);
            canvas.restore();
        }
    }
}
