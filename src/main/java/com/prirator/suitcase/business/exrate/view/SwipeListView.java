/*
 * A ListView that decides, per gesture, whether a touch swipes a row or scrolls the list. It
 * forwards the events of a horizontal swipe to the touched SwipeItemLayout through onSwipe, and
 * hands ListView an ACTION_CANCEL in their place so the list neither scrolls nor clicks.
 * mTouchState, mTouchPosition and mTouchView carry the gesture across events. mTouchView stays set
 * while its row is open, so a later touch on that row goes straight to it. Touching elsewhere
 * closes an open row first, and only one row is open at a time.
 */
package com.prirator.suitcase.business.exrate.view;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ListView;

/**
 * @功能描述: 可滑动的listview,用于滑动删除等<p>
 * 
 */
public class SwipeListView extends ListView
{
    /** 未确定滑动方向 */
    private static final int TOUCH_STATE_NONE = 0;
    /** 横向滑动item */
    private static final int TOUCH_STATE_X = 1;
    /** 纵向滚动列表 */
    private static final int TOUCH_STATE_Y = 2;
    /** 纵向滑动判定阈值  */
    private int MIN_Y = 5;
    /** 横向滑动判定阈值  */
    private int MIN_X = 3;
    /** 按下时的X  */
    private float mDownX;
    /** 按下时的Y  */
    private float mDownY;
    /** 当前touch的状态 */
    private int mTouchState;
    private int downX;
    /** 触摸的item位置 */
    private int mTouchPosition;
    /** 前一个点击的View  */
    private SwipeItemLayout mTouchView;
    /**
     * Stored here and exposed through the getters; this class does not read them itself.
     */
    private Interpolator mCloseInterpolator;
    private Interpolator mOpenInterpolator;

    /**
     * 构造实例
     * @param context
     */
    public SwipeListView(Context context) {
        super(context);
        init();
    }

    /**
     * 构造实例
     * @param context
     * @param attrs  
     */
    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 构造实例
     * @param context
     * @param attrs  
     * @param defStyle  style
     */
    public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 初始化变量
     */
    private void init() {
        // Turns the dp thresholds into pixels once per construction; at density 3, MIN_X becomes 9
        // px and MIN_Y 15 px.
        MIN_X = dp2px(MIN_X);
        MIN_Y = dp2px(MIN_Y);
        mTouchState = TOUCH_STATE_NONE;
    }

    /** 设置动画:关闭动画
      * @param interpolator  Interpolator
      */
    public void setCloseInterpolator(Interpolator interpolator) {
        mCloseInterpolator = interpolator;
    }

    /** 设置动画:打开动画
     * @param interpolator  Interpolator
     */
    public void setOpenInterpolator(Interpolator interpolator) {
        mOpenInterpolator = interpolator;
    }
    
    /**
     * 获取:打开动画的Interpolator
     * @return Interpolator
     */
    public Interpolator getOpenInterpolator() {
        return mOpenInterpolator;
    }
	/**
     * 获取:关闭动画的Interpolator
     * @return  Interpolator
     */
    public Interpolator getCloseInterpolator() {
        return mCloseInterpolator;
    }

    /**
     * 交由父类处理拦截
     * @param event  MotionEvent
     * @return boolean
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(event);
    }

    /**
     * 根据触摸事件调用不同的响应方法
     * @param ev  MotionEvent
     * @return boolean
     */
    @Override
    public boolean onTouchEvent(MotionEvent  ev) {
        System.out.println(ev.getAction()+"   :onTouchEvent");
        // Without a tracked row, every event except a press goes straight to ListView.
        if (ev.getAction() != MotionEvent.ACTION_DOWN && mTouchView == null)
            return super.onTouchEvent(ev);
        int action = MotionEventCompat.getActionMasked(ev);
        // The switch uses the raw getAction value, so actions carrying a pointer index match no
        // case and reach only the final super call.
        action = ev.getAction();
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            // Saved to tell whether this press lands on the row that is already open.
            int oldPos = mTouchPosition;
            mDownX = ev.getX();
            mDownY = ev.getY();
            mTouchState = TOUCH_STATE_NONE;
            mTouchPosition = pointToPosition((int) ev.getX(), (int) ev.getY());

            // A press on the open row enters horizontal mode and is consumed, so the list cannot
            // scroll.
            if (mTouchPosition == oldPos && mTouchView != null && mTouchView.isOpen()) {
                mTouchState = TOUCH_STATE_X;
                mTouchView.onSwipe(ev);
                return true;//重要:不允许list滚动事件
            }

            // For a press outside any row, pointToPosition gives INVALID_POSITION, getChildAt
            // returns null and no row is tracked.
            View view = getChildAt(mTouchPosition - getFirstVisiblePosition());//点击的View
            // A press while another row is open only closes that row. mTouchView is then null, so
            // the rest of this gesture goes to ListView and swipes nothing.
            if (mTouchView != null && mTouchView.isOpen()) {//先执行关闭上个menu的功能
                mTouchView.smoothCloseMenu();
                mTouchView = null;
                return super.onTouchEvent(ev);
            }
            mTouchView = view instanceof SwipeItemLayout ? (SwipeItemLayout) view : null;
            if (mTouchView != null) {
                mTouchView.onSwipe(ev);
            }
            break;
        case MotionEvent.ACTION_UP:
            if (mTouchState == TOUCH_STATE_X) {
                if (mTouchView != null) {
                    mTouchView.onSwipe(ev);
                    if (!mTouchView.isOpen()) {
                    	mTouchPosition=INVALID_POSITION;
                        mTouchView = null;
                    }
                }
                // The event object is changed to CANCEL so ListView drops its pending click and
                // scroll.
                ev.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(ev);//以取消事件交给父类处理
                return true;
            }
            // A tap without a horizontal move is still passed to a closed row.
            if (mTouchView != null && !mTouchView.isOpen()) {
                mTouchView.onSwipe(ev);
            }
            break;
        case MotionEvent.ACTION_CANCEL:
            if (mTouchView != null) {
                // The row settles open or closed as on UP, but reports no click.
                mTouchView.onSwipe(ev);
                if (!mTouchView.isOpen()) {
                    mTouchPosition = INVALID_POSITION;
                    mTouchView = null;
                }
            }
            // Clears the direction so the next gesture decides it again.
            mTouchState = TOUCH_STATE_NONE;
            break;
        case MotionEvent.ACTION_MOVE:
            float dy = Math.abs((ev.getY() - mDownY));//getY 点击的屏幕Y坐标
            float dx = Math.abs((ev.getX() - mDownX));
            if (mTouchState == TOUCH_STATE_X) {//已经第一次左滑的预备动作才会运行这部分
                if (mTouchView != null) {
                    mTouchView.onSwipe(ev);
                }
                // Clears the selector's pressed highlight during a horizontal swipe.
                getSelector().setState(new int[] { 0 });
                ev.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(ev);//以取消事件交给父类处理
                return true;
            } else if (mTouchState == TOUCH_STATE_NONE) {
                // The vertical threshold is checked first, so with 9/15 px thresholds a move of
                // dx=20, dy=16 counts as vertical, while dx=12, dy=4 counts as horizontal.
                if (Math.abs(dy) > MIN_Y) {
                    mTouchState = TOUCH_STATE_Y;
                } else if (dx > MIN_X) {//第一次touch执行左滑动作
                    mTouchState = TOUCH_STATE_X;
                }
            }
            break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 打开menu
     * @param position  序号
     */
    public void smoothOpenMenu(int position) {
        // Only a visible row can be opened; any other position is ignored.
        if (position >= getFirstVisiblePosition()
                && position <= getLastVisiblePosition()) {
            View view = getChildAt(position - getFirstVisiblePosition());
            if (view instanceof SwipeItemLayout) {
                mTouchPosition = position;
                if (mTouchView != null && mTouchView.isOpen()) {
                    mTouchView.smoothCloseMenu();
                }
                mTouchView = (SwipeItemLayout) view;
                mTouchView.smoothOpenMenu();
            }
        }
    }

    /**
     * dp转px
     * @param dp  dp
     * @return int
     */
    private int dp2px(int dp) {
        // The float result is truncated, so 3 dp at density 1.5 gives 4 px.
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp,
                getContext().getResources().getDisplayMetrics());
    }

}
