package com.prirator.xyzInsurance.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView whose content can be pulled past its top or bottom edge; on release it springs
 * back. Listeners hear of scrolling, of the pull distance (negative past the top, positive past
 * the bottom), of the release, and of a fling that runs into an edge.
 */
public class OverScrollView extends ScrollView {

    /** Called on every change of the scroll position. */
    public interface OnScrollListener {
        void onScroll(int l, int t, int oldl, int oldt);
    }

    /** Told of the pull past an edge while the finger is down, and of its release. */
    public interface OverScrollTinyListener {
        void scrollDistance(int oldy, int y);

        void scrollLoosen();
    }

    /** Told when a fling reaches an edge, with the scroll position there. */
    public interface OverScrollIntertanceListener {
        void onInertance(int y);
    }

    private static final long SPRING_BACK_MS = 250;

    private OnScrollListener onScrollListener;
    private OverScrollTinyListener overScrollTinyListener;
    private OverScrollIntertanceListener overScrollIntertanceListener;
    private boolean touching;
    private float lastY;
    /** Pull past the edge in pixels: negative past the top, positive past the bottom. */
    private int overScrollY;

    public OverScrollView(Context context) {
        super(context);
    }

    public OverScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OverScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public void setOverScrollTinyListener(OverScrollTinyListener overScrollTinyListener) {
        this.overScrollTinyListener = overScrollTinyListener;
    }

    public void setOverScrollIntertanceListener(OverScrollIntertanceListener overScrollIntertanceListener) {
        this.overScrollIntertanceListener = overScrollIntertanceListener;
    }

    private int maxScrollY() {
        View child = getChildAt(0);
        return child == null ? 0 : Math.max(0, child.getHeight() - (getHeight() - getPaddingTop() - getPaddingBottom()));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // seen here, the finger is followed even while a child has the touch
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View child = getChildAt(0);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                boolean atTop = getScrollY() <= 0;
                boolean atBottom = getScrollY() >= maxScrollY();
                // pulling down at the top, up at the bottom, or going back from a pull
                if (child != null && (overScrollY != 0 || (atTop && dy > 0) || (atBottom && dy < 0))) {
                    int old = overScrollY;
                    // the content follows the finger at half its speed
                    int next = overScrollY - (int) (dy / 2);
                    if (old < 0) {
                        next = Math.min(0, next);
                    } else if (old > 0) {
                        next = Math.max(0, next);
                    }
                    setOverScroll(child, next);
                    if (overScrollTinyListener != null) {
                        overScrollTinyListener.scrollDistance(old, overScrollY);
                    }
                    if (old != 0 || next != 0) {
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (child != null && overScrollY != 0) {
                    child.animate().translationY(0).setDuration(SPRING_BACK_MS).start();
                    overScrollY = 0;
                    if (overScrollTinyListener != null) {
                        overScrollTinyListener.scrollLoosen();
                    }
                    return true;
                }
                if (overScrollTinyListener != null) {
                    overScrollTinyListener.scrollLoosen();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void setOverScroll(View child, int value) {
        overScrollY = value;
        child.setTranslationY(-value);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScroll(l, t, oldl, oldt);
        }
        // a fling (no finger down) that has just run into the top or the bottom
        if (!touching && overScrollIntertanceListener != null && t != oldt
                && (t <= 0 || t >= maxScrollY())) {
            overScrollIntertanceListener.onInertance(t);
        }
    }
}
