/*
 * Moves this header up as an attached list scrolls, stopping once only the bar
 * rlCollectionUserYouJi still shows, so that the bar sticks to the top. After inflation, a
 * one-shot layout listener measures the header and the bar and fixes the lowest translation. It
 * then asks the hosting UserInfoActivity to size a placeholder view to the header height. After
 * that, onListViewScroll turns each list scroll into a pixel offset and translates the header by
 * it.
 */
package com.prirator.suitcase.business.usercenter.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.prirator.suitcase.R;
import com.prirator.suitcase.business.usercenter.UserInfoActivity;

/**
 * 实现上滑吸顶效果
 */
public class StickyHeaderView extends LinearLayout implements ScrollHolder {

    private int mStickHeaderHeight;
    private int mStickBarHeight;
    // 用于标识headView最小上移位移，保持header可见
    private int mMinHeaderTranslation;

    public StickyHeaderView(Context context) {
        this(context, null);
    }

    public StickyHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initStickHeaderViewHeight();

    }


    private void initStickHeaderViewHeight() {
        
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            public void onGlobalLayout() {
                mStickHeaderHeight = getMeasuredHeight();
                mStickBarHeight = findViewById(R.id.rlCollectionUserYouJi).getMeasuredHeight();
                // Layout passes can run before measuring is done, so the listener stays registered
                // and retries on each pass until both heights are positive.
                if (mStickHeaderHeight > 0 && mStickBarHeight > 0) {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    updateChildViewHeight();
                }
            }

        });

    }

    /**
     * 更新子view的高度
     * 
     * @Title: updateChildViewHeight
     */
    private void updateChildViewHeight() {
        if (mStickHeaderHeight != 0 && mStickBarHeight != 0) {
            mMinHeaderTranslation =-(mStickHeaderHeight-mStickBarHeight);

            // The cast needs this view to be inflated with a UserInfoActivity as its context; with
            // any other context it throws ClassCastException.
            UserInfoActivity ac = (UserInfoActivity) getContext();
            // 更新占位view
            ac.updatePlaceHolderViewHight(mStickHeaderHeight);

        }
    }

    @Override
    public void onListViewScroll(AbsListView view, int firstVisibleItem, 
            int visibleItemCount,int totalItemCount) {
        scrollHeader(getScrollY(view));

    }

    /**
     * 更新headerview的位置，即上下滑动
     * 
     * @Title: scrollHeader
     * @param scrollY
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void scrollHeader(int scrollY) {
        // Example: a 400 px header and a 100 px bar give a minimum of -300; scrollY 120 yields
        // -120, while scrollY 500 is held at -300.
        setTranslationY(Math.max(-scrollY,mMinHeaderTranslation));
    }

    /**
     * listview中顶部view中坐标的位置
     * 
     * @Title: getScrollY
     * @param view
     * @return
     */
    private int getScrollY(AbsListView view) {
        View c = view.getChildAt(0);
        if (c == null) {
            return 0;
        }

        int firstVisiblePosition = view.getFirstVisiblePosition();
        int top = c.getTop();

        int headerHeight = 0;
        if (firstVisiblePosition >= 1) {
            headerHeight = mStickHeaderHeight;
        }

        // Estimates the offset by counting every earlier row at the first visible row's height,
        // and adds the header height once the first visible position is 1 or more. For example,
        // position 2, top -10, rows of 100 px and a 300 px header give 10 + 200 + 300 = 510.
        return -top + firstVisiblePosition * c.getHeight() + headerHeight;
    }

}
