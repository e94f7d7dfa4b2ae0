/*
 * Pins a copy of the current group's header above an expandable hotel list and pushes it upward as
 * the next group's header scrolls in. The header is never added as a child, so this class measures
 * it in onMeasure, places it in onLayout and paints it in dispatchDraw. configureHeaderView runs
 * after each layout. It picks one of three states, has the adapter fill the header for the group,
 * and sets the flag that dispatchDraw reads.
 */
package com.prirator.suitcase.business.login.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.prirator.suitcase.business.login.adapter.TravelJourHotelListAdapter;

public class HotelPinnedHeaderExpListView extends ExpandableListView {


	private static final int         MAX_ALPHA = 255;
	
	private TravelJourHotelListAdapter mAdapter;
	
    private View                mHeaderView;
    /**
     * Written by configureHeaderView and read by dispatchDraw; it stays false until a header has
     * been configured.
     */
    private boolean             mHeaderViewVisible;
    /**
     * Size from the last onMeasure, reused by every layout call so that a shifted header keeps its
     * height.
     */
    private int                 mHeaderViewWidth;
    private int                 mHeaderViewHeight;
    
    public HotelPinnedHeaderExpListView(Context context) {
        super(context);
    }

    public HotelPinnedHeaderExpListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HotelPinnedHeaderExpListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public void setPinnedHeaderView(View view) {
        mHeaderView = view;

        // Disable vertical fading when the pinned header is present
        if (mHeaderView != null) {
            setFadingEdgeLength(0);
        }
        // Triggers onMeasure and onLayout, which size, place and configure the new header.
        requestLayout();
    }
    
    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // The adapter must be a TravelJourHotelListAdapter or null; any other type throws
        // ClassCastException here.
        mAdapter = (TravelJourHotelListAdapter) adapter;
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            // Measured here with the list's own specs because, not being a child, it is measured
            // nowhere else.
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
            mHeaderViewWidth = mHeaderView.getMeasuredWidth();
            mHeaderViewHeight = mHeaderView.getMeasuredHeight();
        }
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
     
        if (mHeaderView != null) {
            mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
            configureHeaderView(getFirstVisiblePosition());
        }
    }
    
    public void configureHeaderView(int firstVisiblePosition) {
        /**
         * 确定当前悬浮头部视图对应的group
         */
        
        // ExpandableListView中group的位置索引，从0开始
        final int group = ExpandableListView.getPackedPositionGroup(getExpandableListPosition(firstVisiblePosition));
        
        if (mHeaderView == null) {
            return;
        }
        
        // Tapping the header toggles its group: expandGroup returns false for a group that is
        // already open, and that group is then collapsed.
        mHeaderView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
	            if (!expandGroup(group)) {
	                collapseGroup(group);
	            }
			}
		});

        // 下一个group在列表中的平铺位置
        final int nextPos = getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group + 1));

        
        // PUSHED_UP means the first visible row sits just before the next group's header, so it is
        // the current group's last row; a nextPos of -1 counts as no next group. Example: with
        // group 1 starting at flat position 7, firstVisiblePosition 6 gives PUSHED_UP and 5 gives
        // VISIBLE.
        final int state = (mAdapter.getGroupCount() == 0 || (firstVisiblePosition < 0)) ? 
        		PinnedHeaderAdapter.PINNED_HEADER_GONE 
                : (nextPos != -1 
                		&& firstVisiblePosition == (nextPos - 1))?
                		PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP
                		: PinnedHeaderAdapter.PINNED_HEADER_VISIBLE;

        /**
         * 根据状态设置悬浮头部视图
         */
        switch (state) {
            case PinnedHeaderAdapter.PINNED_HEADER_GONE: {
                mHeaderViewVisible = false;
                break;
            }

            case PinnedHeaderAdapter.PINNED_HEADER_VISIBLE: {
				mAdapter.configurePinnedHeader(mHeaderView, group);
                // Lays the header out again only when an earlier push left it offset.
                if (mHeaderView.getTop() != 0) {
                    mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
                }
                mHeaderViewVisible = true;
                break;
            }

            case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP: {
                View firstView = getChildAt(0);
                // With no row to measure against, the header just stays at the top.
                if (firstView == null) {
		            if (mHeaderView.getTop() != 0) {
		                mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
		            }
		            mHeaderViewVisible = true;
                    break;
                }
                
                int bottom = firstView.getBottom();
                int headerHeight = mHeaderView.getHeight();
                int y;
                int alpha;
                // Example: headerHeight 60 and bottom 20 give y = -40, so the header spans -40 to
                // 20 and its bottom meets the next header; alpha is 255 * 20 / 60 = 85.
                if (firstView != null && bottom < headerHeight) {
                    /*bottom为首个可见子view的bottom,headerHeight为头部view的高度*/
                	/*bottom-headerHeight即头部view的top偏移,此时y为负,保证头部被下一个group顶上去*/
                    y = bottom - headerHeight;
                    /*headerHeight+y即为bottom*/
                    alpha = MAX_ALPHA * (headerHeight + y) / headerHeight;
                } else {
                    // The last row still reaches down to the header's height or below, so the
                    // whole header fits at the top.
                    y = 0;
                }
                mAdapter.configurePinnedHeader(mHeaderView, group);
                if (mHeaderView.getTop() != y) {
                    mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y/*bottom*/);
                }
                mHeaderViewVisible = true;
                break;
            }
        }
    }
    
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderViewVisible) {
            // Drawn after the rows so that it covers the row scrolled beneath it.
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }

    public interface PinnedHeaderAdapter {
        public static final int PINNED_HEADER_GONE = 0;
        public static final int PINNED_HEADER_VISIBLE = 1;
        public static final int PINNED_HEADER_PUSHED_UP = 2;
        public void configurePinnedHeader(View header, int position, int alpha);
    }
}
