package com.prirator.suitcase.business.pub.pubview.slidingmenu.lib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Two layers: a menu behind and the content above it. Opening the menu slides the content aside
 * (to the right for a LEFT menu, to the left for a RIGHT one) until only the behind offset of it
 * is left on screen; the menu is dimmed by the fade degree while covered. The content can be
 * dragged open or closed with the finger, as the touch mode allows.
 */
public class SlidingMenu extends ViewGroup {

    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int LEFT_RIGHT = 2;

    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    private static final int ANIM_DURATION = 250;

    private final FrameLayout behind;
    private final FrameLayout above;
    private final Paint fadePaint = new Paint();
    private final int touchSlop;
    private final int marginWidth;
    private int mode = LEFT;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int behindOffset;
    private float fadeDegree;
    /** Current horizontal shift of the content; positive to the right. */
    private float offset;
    private ValueAnimator animator;
    private float downX, downY, lastX;
    private boolean dragging;

    public SlidingMenu(Context context) {
        super(context);
        behind = new FrameLayout(context);
        above = new FrameLayout(context);
        addView(behind);
        addView(above);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        marginWidth = (int) (48 * context.getResources().getDisplayMetrics().density);
        setWillNotDraw(false);
    }

    /** Sets the content view, shown above the menu. */
    public void setContent(View view) {
        above.removeAllViews();
        above.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Sets the menu view, shown behind the content. */
    public void setMenu(View view) {
        behind.removeAllViews();
        behind.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** LEFT, RIGHT or LEFT_RIGHT: the side(s) the menu opens on. */
    public void setMode(int mode) {
        this.mode = mode;
        showContent(false);
        requestLayout();
    }

    /** TOUCHMODE_MARGIN, TOUCHMODE_FULLSCREEN or TOUCHMODE_NONE: where a drag may open the menu. */
    public void setTouchModeAbove(int touchModeAbove) {
        this.touchModeAbove = touchModeAbove;
    }

    /** Width of the content left visible when the menu is open, from a dimension resource. */
    public void setBehindOffsetRes(int resId) {
        behindOffset = getContext().getResources().getDimensionPixelSize(resId);
        requestLayout();
    }

    /** How much the covered menu is darkened, 0 (not at all) to 1 (black). */
    public void setFadeDegree(float fadeDegree) {
        this.fadeDegree = fadeDegree;
    }

    public boolean isMenuShowing() {
        return offset != 0;
    }

    public void showMenu() {
        animateTo(mode == RIGHT ? -menuWidth() : menuWidth());
    }

    public void showSecondaryMenu() {
        animateTo(mode == LEFT ? menuWidth() : -menuWidth());
    }

    public void showContent() {
        animateTo(0);
    }

    private void showContent(boolean animate) {
        if (animate) {
            animateTo(0);
        } else {
            setOffset(0);
        }
    }

    public void toggle() {
        if (isMenuShowing()) {
            showContent();
        } else {
            showMenu();
        }
    }

    private int menuWidth() {
        return Math.max(0, getWidth() - behindOffset);
    }

    private void animateTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(ANIM_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void setOffset(float value) {
        float max = menuWidth();
        float min = -max;
        if (mode == LEFT) {
            min = 0;
        } else if (mode == RIGHT) {
            max = 0;
        }
        offset = Math.max(min, Math.min(max, value));
        above.setTranslationX(offset);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        above.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        behind.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - behindOffset), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        above.layout(0, 0, width, b - t);
        // the menu sits on the side the content has moved away from
        int left = offset < 0 ? behindOffset : 0;
        behind.layout(left, 0, left + behind.getMeasuredWidth(), b - t);
        behind.setVisibility(offset == 0 ? INVISIBLE : VISIBLE);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        if (child == behind && fadeDegree > 0 && menuWidth() > 0) {
            float closed = 1 - Math.abs(offset) / menuWidth();
            fadePaint.setColor((int) (fadeDegree * closed * 255) << 24);
            canvas.drawRect(behind.getLeft(), behind.getTop(), behind.getRight(), behind.getBottom(), fadePaint);
        }
        return result;
    }

    /** Whether a drag starting at x may move the content. */
    private boolean canStartDrag(float x) {
        if (isMenuShowing()) {
            // an open menu is closed by dragging the visible part of the content
            return offset > 0 ? x >= offset : x <= getWidth() + offset;
        }
        if (touchModeAbove == TOUCHMODE_FULLSCREEN) {
            return true;
        }
        if (touchModeAbove == TOUCHMODE_MARGIN) {
            return x <= marginWidth || x >= getWidth() - marginWidth;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)
                        && canStartDrag(downX)) {
                    dragging = true;
                    lastX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
                // a tap on the visible content of an open menu closes it
                if (isMenuShowing() && canStartDrag(ev.getX())) {
                    showContent();
                    return true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return canStartDrag(ev.getX());
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    onInterceptTouchEvent(ev);
                }
                if (dragging) {
                    setOffset(offset + ev.getX() - lastX);
                    lastX = ev.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // settle on whichever state is nearer
                    if (Math.abs(offset) > menuWidth() / 2f) {
                        animateTo(offset > 0 ? menuWidth() : -menuWidth());
                    } else {
                        animateTo(0);
                    }
                } else if (isMenuShowing()) {
                    showContent();
                }
                return true;
            default:
                return true;
        }
    }
}
