/*
 * Keeps the current group's header pinned over an expandable list of view points and slides it up
 * when the following group's header reaches the top. The header is measured, positioned and drawn
 * by this class itself in onMeasure, onLayout and dispatchDraw, since it is never a child. After
 * each layout, configureHeaderView chooses a state and lets the adapter fill the header for that
 * group. It then records whether dispatchDraw should paint the header.
 */
package com.prirator.suitcase.business.login.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.prirator.suitcase.business.login.adapter.TravelJourViewPointListAdapter;

public class ViewPointPinnedHeaderExpListView extends ExpandableListView {


	private static final int         MAX_ALPHA = 255;
	
	private TravelJourViewPointListAdapter mAdapter;
	
    private View                mHeaderView;
    /**
     * Set by configureHeaderView and read by dispatchDraw; it is false until a header has been
     * configured.
     */
    private boolean             mHeaderViewVisible;
    /**
     * Measured size kept from onMeasure so that every later layout call, shifted or not, uses the
     * same height.
     */
    private int                 mHeaderViewWidth;
    private int                 mHeaderViewHeight;
    
    public ViewPointPinnedHeaderExpListView(Context context) {
        super(context);
    }

    public ViewPointPinnedHeaderExpListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewPointPinnedHeaderExpListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public void setPinnedHeaderView(View view) {
        mHeaderView = view;

        // Disable vertical fading when the pinned header is present
        if (mHeaderView != null) {
            setFadingEdgeLength(0);
        }
        // Causes onMeasure and onLayout to size, place and configure the new header.
        requestLayout();
    }
    
    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // A TravelJourViewPointListAdapter or null is required; any other adapter throws
        // ClassCastException.
        mAdapter = (TravelJourViewPointListAdapter) adapter;
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            // Since the header is not a child, it is measured here against the list's own specs.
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
        
        // A tap on the header toggles its group: expandGroup returns false if the group is already
        // open, and that group is collapsed instead.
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

        
        // PUSHED_UP applies when the first visible row is the last row of its group, right above
        // the next group's header; a nextPos of -1 means there is no next group. Example: if group
        // 2 begins at flat position 10, firstVisiblePosition 9 is PUSHED_UP and 8 is VISIBLE.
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
                // Skips the layout unless a previous push moved the header.
                if (mHeaderView.getTop() != 0) {
                    mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
                }
                mHeaderViewVisible = true;
                break;
            }

            case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP: {
                View firstView = getChildAt(0);
                // No row is available to align against, so the header is left at the top.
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
                // Example: with headerHeight 50 and bottom 10, y is -40 and the header covers -40
                // to 10, meeting the next header; alpha is 255 * 10 / 50 = 51.
                if (firstView != null && bottom < headerHeight) {
                    /*bottom为首个可见子view的bottom,headerHeight为头部view的高度*/
                	/*bottom-headerHeight即头部view的top偏移,此时y为负,保证头部被下一个group顶上去*/
                    y = bottom - headerHeight;
                    /*headerHeight+y即为bottom*/
                    alpha = MAX_ALPHA * (headerHeight + y) / headerHeight;
                } else {
                    // The last row's bottom is at or below the header's height, so the full header
                    // fits at the top.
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
            // Painted after the rows so that it overlays them.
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
