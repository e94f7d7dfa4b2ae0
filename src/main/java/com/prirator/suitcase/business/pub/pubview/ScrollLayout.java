/*
 * Lays its children side by side, one view width apart, and shows one at a time by scrolling its
 * own content. onInterceptTouchEvent takes over only a clearly horizontal drag. onTouchEvent then
 * moves the content with the finger and, on release, picks a screen by fling speed or by nearest
 * position. snapToScreen animates there with the shared Scroller, and computeScroll advances that
 * animation each frame and uses the notifyPending flag to report the reached screen to the
 * callback once. setToScreen jumps and reports at once.
 */
package com.prirator.suitcase.business.pub.pubview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.prirator.suitcase.business.pub.pubcallback.ScrollCallback;

/**
 * Horizontal pager: each child fills the layout as one screen; a swipe or fling snaps to the
 * neighbouring screen. When a screen is reached, the ScrollCallback (set one, or else the
 * context if it is one) gets the screen's view and index.
 */
public class ScrollLayout extends ViewGroup {

    /**
     * Fling speed in pixels per second, since the tracker is computed over 1000 ms.
     */
    private static final int SNAP_VELOCITY = 600;

    private final Scroller scroller;
    private final int touchSlop;
    private VelocityTracker velocityTracker;
    private int curScreen;
    private float lastMotionX;
    private float downX, downY;
    private boolean dragging;
    /**
     * Set when an animated snap starts; cleared when computeScroll reports it, or when a touch or
     * setToScreen stops the animation, so each snap reports at most once.
     */
    private boolean notifyPending;
    private ScrollCallback callback;

    public ScrollLayout(Context context) {
        this(context, null);
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // A context that implements the callback is used unless setCallback replaces it.
        if (context instanceof ScrollCallback) {
            callback = (ScrollCallback) context;
        }
    }

    public void setCallback(ScrollCallback callback) {
        this.callback = callback;
    }

    public int getCurScreen() {
        return curScreen;
    }

    /** True while the user drags the screens or they move on to a snap position. */
    public boolean isScrolling() {
        return dragging || !scroller.isFinished();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        // With an exact height the size from super.onMeasure stands; otherwise the tallest child
        // sets it.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            setMeasuredDimension(width, resolveSize(maxHeight, heightMeasureSpec));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Child i sits at i times the width: at width 480, child 2 spans 960 to 1440.
            child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
        }
        scrollTo(curScreen * width, 0);
    }

    /** Jumps to a screen without animation. */
    public void setToScreen(int whichScreen) {
        // With no children the clamp gives 0, and notifyScreen then skips the callback because the
        // index is out of range.
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        scroller.forceFinished(true);
        notifyPending = false;
        curScreen = whichScreen;
        scrollTo(whichScreen * getWidth(), 0);
        notifyScreen();
    }

    /** Moves to a screen with a short animation; the callback hears of it when it gets there. */
    public void snapToScreen(int whichScreen) {
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        curScreen = whichScreen;
        int delta = whichScreen * getWidth() - getScrollX();
        if (delta == 0) {
            notifyScreen();
            return;
        }
        // The duration is two milliseconds per pixel, so a full 480-pixel screen takes 960 ms.
        scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
        notifyPending = true;
        invalidate();
    }

    private void notifyScreen() {
        if (callback != null && curScreen >= 0 && curScreen < getChildCount()) {
            callback.scrollFinish(getChildAt(curScreen), curScreen);
        }
    }

    @Override
    public void computeScroll() {
        // Runs during drawing: while the Scroller is active each frame scrolls and schedules the
        // next, and the first call after it ends sends the pending notification.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        } else if (notifyPending) {
            notifyPending = false;
            notifyScreen();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastMotionX = ev.getX();
                downY = ev.getY();
                // A press during an animated snap is intercepted at once, so the finger catches
                // the moving screens.
                dragging = !scroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                // Only a move beyond the touch slop that is more horizontal than vertical starts a
                // drag; vertical gestures stay with the children.
                if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    lastMotionX = ev.getX();
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Catching an animation drops its pending notification; the release snaps again
                // and reports then.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                    notifyPending = false;
                }
                lastMotionX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                // A finger moving left gives a positive delta, scrolling toward later screens; the
                // target is clamped between the first and last screen.
                int deltaX = (int) (lastMotionX - x);
                lastMotionX = x;
                int maxX = Math.max(0, (getChildCount() - 1) * getWidth());
                int target = Math.max(0, Math.min(maxX, getScrollX() + deltaX));
                scrollTo(target, 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                int velocityX = (int) velocityTracker.getXVelocity();
                // A rightward fling above the threshold goes back one screen and a leftward one
                // goes forward; otherwise the nearest screen wins, so scrollX 700 at width 480
                // gives (700 + 240) / 480 = 1.
                if (velocityX > SNAP_VELOCITY && curScreen > 0) {
                    snapToScreen(curScreen - 1);
                } else if (velocityX < -SNAP_VELOCITY && curScreen < getChildCount() - 1) {
                    snapToScreen(curScreen + 1);
                } else if (getWidth() > 0) {
                    snapToScreen((getScrollX() + getWidth() / 2) / getWidth());
                }
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                break;
            default:
                break;
        }
        return true;
    }
}
