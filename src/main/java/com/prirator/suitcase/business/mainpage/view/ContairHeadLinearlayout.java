/*
 * Lays out scrolling content and keeps a copy of the most recently passed header pinned in a
 * separate container. Every child added through addView, including children added during
 * inflation, goes into one inner vertical LinearLayout. addCompute attaches that container and
 * collects the HeadView descendants in tree order, tagging each with its list index. Each fresh
 * call finds the last HeadView whose top has crossed a pin line (status bar height plus 52dp) and
 * shows its copy in the container given to setHeadContair. As the following header reaches the pin
 * line, the copy is pushed upward by a negative top margin.
 */
package com.prirator.suitcase.business.mainpage.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.prirator.xyzInsurance.manager.StatusBarManager;
import com.prirator.xyzInsurance.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class ContairHeadLinearlayout extends FrameLayout {
    //缓冲数组
    private List<HeadView> headViews = new ArrayList<>();

    /**
     * fresh empties and refills this container once a header crosses the pin line, so it must be
     * set before then.
     */
    private LinearLayout headContair;
    /**
     * The header currently pinned; its cached copy is what sits in headContair. It stays null
     * until fresh first finds a header above the pin line.
     */
    private HeadView addHeadView;

    /**
     * Cycles through 0, 1 and 2 so that frequencyControl lets only one call in three through.
     */
    private int frequency;

    //滑动融合
    private Rect stvRect = new Rect();
    /**
     * Reused buffer for getLocationOnScreen, which avoids allocating an array on every fresh call.
     */
    private int[] point = new int[2];
    private LinearLayout ll_contair;

    public ContairHeadLinearlayout(Context context) {
        super(context);
    }

    public ContairHeadLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContairHeadLinearlayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHeadContair(LinearLayout headContair) {
        this.headContair = headContair;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Built on first use, and both addView overrides route into it, so children added during
        // inflation land in the same container.
        getContair();
    }

    private LinearLayout getContair() {
        if (ll_contair == null) {
            ll_contair = new LinearLayout(getContext());
            ll_contair.setOrientation(LinearLayout.VERTICAL);
        }
        return ll_contair;
    }

    //遍历所有的子项 计算。。。
    public void addCompute() {
        // super.addView bypasses this class's addView override, which would otherwise try to add
        // the container to itself. Calling addCompute a second time would add the same container
        // again and throw IllegalStateException.
        super.addView(ll_contair);
        // The walk starts at this frame, so it passes through ll_contair and reaches headers
        // nested at any depth.
        addHeadView(this);
    }

    /**
     * Appends HeadViews in depth-first order, and each view's intTag equals its index in
     * headViews; getTopHeadNext relies on this to find the next header.
     */
    private void addHeadView(ViewGroup viewGroup) {
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = viewGroup.getChildAt(i);
            if (childAt instanceof HeadView) {
                ((HeadView) childAt).setIntTag(headViews.size());
                headViews.add((HeadView) childAt);
            } else if (childAt instanceof ViewGroup) {
                addHeadView((ViewGroup) childAt);
            }
        }
    }

    //滑动刷新
    public void fresh() {
        //融合
        HeadView topHeadView = getTopHeadView();
        HeadView topHeadNext = getTopHeadNext();
        // The push-up step runs on every call, unthrottled, so the pinned copy moves smoothly even
        // when the pinned header is not replaced.
        if (topHeadNext != null && addHeadView != null) {
            HeadView copy = addHeadView.copy();
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) copy.getLayoutParams();
            topHeadNext.getGlobalVisibleRect(stvRect);
            // This turns the next header's screen top into a distance below the pin line.
            stvRect.top = stvRect.top - getPinLineTop();
            // Example: if the next header's top is 40px below the pin line and the copy is 60px
            // tall, the margin is -20, lifting the copy by 20px. A header more than one copy
            // height away gives a positive value, which is clamped to 0.
            int marginTop = stvRect.top - addHeadView.getMeasuredHeight();
            if (marginTop > 0) {
                marginTop = 0;
            }
            if (layoutParams.topMargin != marginTop) {
                layoutParams.topMargin = marginTop;
                copy.setLayoutParams(layoutParams);
            }
        }

        // Passes on the 1st, 4th, 7th and later calls in that pattern (frequency 1, 2, 0, 1, ...),
        // so the pinned header is re-chosen at most once every three calls.
        if (!frequencyControl()) {
            return;
        }

        // The container is rebuilt only when the top header changes. copy() returns the same
        // cached view each time, so the same instance is re-added.
        if (topHeadView != null && addHeadView != topHeadView) {
            addHeadView = topHeadView;
            headContair.removeAllViews();
            headContair.addView(addHeadView.copy());
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) addHeadView.copy().getLayoutParams();
            addHeadView.copy().setLayoutParams(layoutParams);
        }
    }

    private boolean frequencyControl() {
        frequency = (frequency + 1) % 3;
        return frequency == 1;
    }

    private HeadView getTopHeadNext() {
        // Returns null when nothing is pinned yet or when the pinned header is the last one.
        if (addHeadView == null || addHeadView.getIntTag() == headViews.size() - 1) {
            return null;
        }
        return headViews.get(addHeadView.getIntTag() + 1);
    }

    private HeadView getTopHeadView() {
        HeadView ans = null;
        int maxIn = 0;
        for (HeadView headView : headViews) {
            headView.getLocationOnScreen(point);
            point[1] = point[1] - getPinLineTop();
            // This keeps the largest offset that is not positive. Example: with offsets -300, -40
            // and 200, the header at -40 wins.
            if (point[1] <= 0 && (maxIn == 0 || point[1] > maxIn)) {
                ans = headView;
                maxIn = point[1];
            }
        }
        return ans;
    }

    private int getPinLineTop() {
        // The pin line in screen pixels is the status bar height plus 52dp.
        return StatusBarManager.getInstences()
          .getStatusHeight(getContext()) + ViewUtils.dip2px(getContext(), 52);
    }

    @Override
    public void addView(View child) {
        // Children are placed in the inner container, not in this frame directly.
        getContair().addView(child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        getContair().addView(child, params);
    }
}
