/*
 * Slides a content view to the left over a menu view using one offset value. onSwipe turns drags
 * into offset changes, setOffset clamps the offset and requests layout, and onLayout places both
 * children by it. On release, either the open Scroller or the close Scroller animates the offset,
 * driven by computeScroll and postInvalidate. The open flag picks which scroller computeScroll
 * reads, and starting one stops the other. The list must forward every event of the gesture,
 * starting with ACTION_DOWN, because each move is measured from the down position and the offset
 * at that time.
 */
package com.prirator.suitcase.business.exrate.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * List row holding a content view with a menu view to its right. A swipe to the left (passed in
 * by the list through onSwipe) slides the content aside to reveal the menu; a tap on a closed
 * row reports a click.
 */
public class SwipeItemLayout extends FrameLayout {

    /** Told of a tap on the closed row. */
    public interface clicklistener {
        void click();
    }

    private static final int ANIM_MS = 250;

    private final View contentView;
    private final View menuView;
    private final Scroller openScroller;
    private final Scroller closeScroller;
    private final int touchSlop;
    private clicklistener clicklistener;
    private boolean open;
    /**
     * Set once the finger has travelled past the touch slop; on release it decides between a tap
     * and a swipe.
     */
    private boolean moved;
    private float downX;
    /** How far the content is moved to the left, 0 to the menu width. */
    private int offset;
    /**
     * Lets a drag continue from an already open row: with a 200 px menu open, dragging 50 px right
     * gives dis -50 and offset 150.
     */
    private int offsetAtDown;

    public SwipeItemLayout(View contentView, View menuView, Interpolator closeInterpolator,
            Interpolator openInterpolator) {
        super(contentView.getContext());
        this.contentView = contentView;
        this.menuView = menuView;
        // A null interpolator falls back to the Scroller default.
        closeScroller = closeInterpolator == null ? new Scroller(getContext()) : new Scroller(getContext(), closeInterpolator);
        openScroller = openInterpolator == null ? new Scroller(getContext()) : new Scroller(getContext(), openInterpolator);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // List row params, since the row is placed directly in an AbsListView.
        setLayoutParams(new android.widget.AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setClicklistener(clicklistener clicklistener) {
        this.clicklistener = clicklistener;
    }

    public boolean isOpen() {
        return open;
    }

    /** Follows one touch event of a horizontal swipe on this row. */
    public boolean onSwipe(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                offsetAtDown = offset;
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves left, which pushes the content further aside.
                int dis = (int) (downX - event.getX());
                if (Math.abs(dis) > touchSlop) {
                    moved = true;
                }
                // The content follows the finger even inside the slop; the slop only affects the
                // tap decision.
                setOffset(offsetAtDown + dis);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!moved) {
                    // a tap closes an open row, or reports a click on a closed one
                    if (open) {
                        smoothCloseMenu();
                    } else if (event.getAction() == MotionEvent.ACTION_UP && clicklistener != null) {
                        clicklistener.click();
                    }
                } else if (offset > menuView.getWidth() / 2) {
                    smoothOpenMenu();
                } else {
                    smoothCloseMenu();
                }
                break;
            default:
                break;
        }
        // Always consumes the event, so the caller should forward only gestures meant for this
        // row.
        return true;
    }

    public void smoothOpenMenu() {
        open = true;
        closeScroller.forceFinished(true);
        // Animates only the remaining distance, for example from 120 to 200 over 250 ms.
        openScroller.startScroll(offset, 0, menuView.getWidth() - offset, 0, ANIM_MS);
        postInvalidate();
    }

    public void smoothCloseMenu() {
        open = false;
        openScroller.forceFinished(true);
        closeScroller.startScroll(offset, 0, -offset, 0, ANIM_MS);
        postInvalidate();
    }

    private void setOffset(int value) {
        // Clamps to the range 0 to menu width, so a rightward drag cannot pull the content past
        // its resting place.
        offset = Math.max(0, Math.min(menuView.getWidth(), value));
        requestLayout();
    }

    @Override
    public void computeScroll() {
        // The open flag picks the scroller, so a stopped scroller from the other direction never
        // drives the offset.
        if (open && openScroller.computeScrollOffset()) {
            setOffset(openScroller.getCurrX());
            postInvalidate();
        } else if (!open && closeScroller.computeScrollOffset()) {
            setOffset(closeScroller.getCurrX());
            postInvalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The content takes the full width at its natural height. That height becomes the row
        // height, and the menu is forced to it while keeping its own width.
        contentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = contentView.getMeasuredHeight();
        menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // With width 1080, offset 200 and a 200 px menu, the content spans -200 to 880 and the
        // menu spans 880 to 1080.
        contentView.layout(-offset, 0, width - offset, height);
        menuView.layout(width - offset, 0, width - offset + menuView.getMeasuredWidth(), height);
    }
}
