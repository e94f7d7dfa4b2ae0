/*
 * position is the only scroll state. Touch changes it directly, the Scroller drives it through
 * computeScroll for flings and snaps, and setPosition clamps it and derives currentItem by
 * rounding. Row height comes from measuring the adapter's first item once. onMeasure sizes the
 * wheel to visibleItems rows, and onDraw draws only the rows near the centre. Each Scroller run
 * ends in snap, which calls finishScrolling once the position sits on an item. Item views are
 * cached per index and handed back to the adapter for reuse.
 */
package com.prirator.suitcase.business.myaccount.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import com.prirator.suitcase.business.myaccount.view.adapter.WheelViewAdapter;

/**
 * Vertical wheel picker: shows a few items of its adapter with the current one in the middle
 * between two lines. Dragging or flinging turns the wheel; it always comes to rest on an item.
 * Changing listeners hear of each change of the current item, scrolling listeners of the start
 * and end of a turn.
 */
public class WheelView extends View {

    /**
     * The number of rows the wheel is tall, unless setVisibleItems changes it.
     */
    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    /**
     * Duration in ms of snaps and animated setCurrentItem moves.
     */
    private static final int SNAP_MS = 200;

    private WheelViewAdapter viewAdapter;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private int currentItem;
    /** Scroll position in pixels: currentItem * itemHeight when at rest. */
    private int position;
    /**
     * 0 means the row height has not been measured yet. Touch, drawing and animation are skipped
     * while it is 0.
     */
    private int itemHeight;
    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private float lastY;
    /**
     * True between startScrolling and finishScrolling, so scrolling listeners hear each start and
     * each end once.
     */
    private boolean scrolling;
    private final Paint linePaint = new Paint();
    /**
     * Views cached by item index and passed back to the adapter as the view to reuse.
     */
    private final SparseArray<View> itemViews = new SparseArray<View>();
    private final java.util.List<OnWheelChangedListener> changingListeners = new java.util.ArrayList<OnWheelChangedListener>();
    private final java.util.List<OnWheelScrollListener> scrollingListeners = new java.util.ArrayList<OnWheelScrollListener>();

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Unlike setViewAdapter, this keeps itemHeight. If the item count drops to 0,
            // setCurrentItem returns and currentItem keeps its old value.
            itemViews.clear();
            setCurrentItem(currentItem);
            requestLayout();
            invalidate();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        // 0x66 alpha makes the centre lines about 40% opaque white. They are 1dp wide.
        linePaint.setColor(0x66FFFFFF);
        linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    /** Sets the adapter; the current item is kept, within the new item count. */
    public void setViewAdapter(WheelViewAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        itemViews.clear();
        itemHeight = 0;
        int count = itemsCount();
        // The current item is clamped to the new count. Example: current 7 with a new count of 5
        // gives 4. itemHeight is reset, so the row is measured again.
        setCurrentItem(count == 0 ? 0 : Math.min(currentItem, count - 1));
        requestLayout();
        invalidate();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /** Makes index the current item, turning the wheel there when animated. */
    public void setCurrentItem(int index, boolean animated) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        // Out-of-range indexes are clamped rather than rejected. Example: -3 becomes 0.
        index = Math.max(0, Math.min(count - 1, index));
        // Animates only when a row height is known. The move runs through computeScroll, so
        // changing listeners hear each item passed on the way, not just the target.
        if (animated && itemHeight > 0) {
            scroller.forceFinished(true);
            startScrolling();
            scroller.startScroll(0, position, 0, index * itemHeight - position, SNAP_MS);
            invalidate();
        } else {
            scroller.forceFinished(true);
            // Before the rows are measured this sets position to 0. itemHeight() later restores it
            // from currentItem.
            position = index * itemHeight;
            updateCurrent(index);
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int itemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    /**
     * Setting the same index notifies no one.
     */
    private void updateCurrent(int index) {
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, index);
            }
        }
    }

    private void startScrolling() {
        if (!scrolling) {
            scrolling = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (scrolling) {
            scrolling = false;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
    }

    /** Moves to a pixel position, clamped to the items, and updates the current item. */
    private void setPosition(int value) {
        // Example with 10 items of 40 px: max is 360, and a position of 75 keeps itself but makes
        // round(1.875) = 2 the current item.
        int max = Math.max(0, (itemsCount() - 1) * itemHeight);
        position = Math.max(0, Math.min(max, value));
        if (itemHeight > 0) {
            updateCurrent(Math.round((float) position / itemHeight));
        }
        invalidate();
    }

    private View itemView(int index) {
        // The parent is passed as null. The returned view replaces the cached one.
        View view = viewAdapter.getItem(index, itemViews.get(index), null);
        itemViews.put(index, view);
        return view;
    }

    /** Height of one row, from the first item's own height. */
    private int itemHeight(int width) {
        // The first item is measured once at exact width and free height. position is recomputed
        // because it was derived from a height of 0 until now.
        if (itemHeight == 0 && itemsCount() > 0) {
            View view = itemView(0);
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = view.getMeasuredHeight();
            position = currentItem * itemHeight;
        }
        // The 40dp fallback only sizes the view. itemHeight stays 0, so no rows are drawn and
        // touches are ignored.
        return itemHeight > 0 ? itemHeight : (int) (40 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Rows times visible items plus padding. resolveSize still lets an exact or at-most parent
        // spec win.
        int height = itemHeight(width) * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = itemsCount();
        int rowHeight = itemHeight(getWidth());
        // Top of the centre row. Example: height 200 and row 40 give 80.
        float centerTop = (getHeight() - rowHeight) / 2f;
        if (count > 0 && itemHeight > 0) {
            // Draws one row beyond half the visible count on each side. Example: position 200, row
            // 40 and 5 visible make row 5 current, so rows 2 to 8 are drawn, with the last one
            // limited to count - 1.
            int first = Math.max(0, position / itemHeight - visibleItems / 2 - 1);
            int last = Math.min(count - 1, position / itemHeight + visibleItems / 2 + 1);
            for (int i = first; i <= last; i++) {
                View view = itemView(i);
                if (view == null) {
                    continue;
                }
                // Each row is offset from the centre row by its pixel distance from position.
                float top = centerTop + i * itemHeight - position;
                view.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
                view.layout(0, 0, getWidth(), itemHeight);
                // items fade towards the edges
                float distance = Math.abs(top - centerTop) / (getHeight() / 2f);
                view.setAlpha(Math.max(0.2f, 1 - distance));
                // The layer applies the fade to everything the item draws. restore removes both
                // the layer and the translation.
                canvas.saveLayerAlpha(0, 0, getWidth(), getHeight(), (int) (view.getAlpha() * 255));
                canvas.translate(0, top);
                view.draw(canvas);
                canvas.restore();
            }
        }
        canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
        canvas.drawLine(0, centerTop + rowHeight, getWidth(), centerTop + rowHeight, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are consumed even when ignored, so views underneath never receive them.
        if (!isEnabled() || itemsCount() == 0 || itemHeight == 0) {
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = event.getY();
                // Stops scrolling parents from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up gives a positive dy, which raises position and shows later
                // items.
                int dy = (int) (lastY - event.getY());
                if (dy != 0) {
                    startScrolling();
                    setPosition(position + dy);
                    // lastY is updated only after a whole-pixel move, so smaller moves add up.
                    lastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                // Velocity in px/s, negated to match the direction of position.
                int velocity = (int) -velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // Above 300 px/s the wheel flings within 0 to the last row, and below that it
                // snaps. A tap that never moved did not start scrolling, so it does nothing.
                if (scrolling && Math.abs(velocity) > 300) {
                    scroller.fling(0, position, 0, velocity, 0, 0, 0, (itemsCount() - 1) * itemHeight);
                    invalidate();
                } else if (scrolling) {
                    snap();
                }
                break;
            default:
                break;
        }
        return true;
    }

    /** Turns on to the nearest item. */
    private void snap() {
        // Example: position 75 with rows of 40 targets 80, a 5 px scroll.
        int target = Math.round((float) position / itemHeight) * itemHeight;
        if (target != position) {
            scroller.startScroll(0, position, 0, target - position, SNAP_MS);
            invalidate();
        } else {
            finishScrolling();
        }
    }

    @Override
    public void computeScroll() {
        // On each frame the Scroller's value goes through setPosition, which clamps it and updates
        // the current item. When the run ends, snap either starts a final scroll or ends the
        // scrolling.
        if (scroller.computeScrollOffset()) {
            setPosition(scroller.getCurrY());
            if (scroller.isFinished()) {
                snap();
            } else {
                // Keeps frames coming, and therefore computeScroll calls, until the Scroller
                // finishes.
                postInvalidate();
            }
        }
    }
}
