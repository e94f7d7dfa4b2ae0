/*
 * Reorders grid items by long-press and drag. The long-click listener snapshots the pressed item
 * into a bitmap, and a non-null bitmap marks the drag as active, so the touch handlers then own
 * the gesture. dispatchDraw paints the copy under the finger. Each entry into another item reports
 * onChange and moves dragPosition along; release or cancel clears the state and calls onStop.
 */
package com.prirator.suitcase.widget.draglistview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * GridView whose items are moved by long-pressing and dragging them. While the finger passes
 * over another item, the listener is told to move the item there; on release it is told the drag
 * stopped.
 */
public class DragGridView extends GridView {

    /** Told of each move of the dragged item and of the end of the drag. */
    public interface OnChanageListener {
        /**
         * The first argument is the item's current position. dragPosition becomes the second
         * argument right after the call, so moves chain: 2 to 3, then 3 to 4.
         */
        void onChange(int form, int to);

        void onStop();
    }

    private final Paint dragPaint = new Paint();
    private OnChanageListener onChanageListener;
    private Bitmap dragBitmap;
    private int dragPosition = INVALID_POSITION;
    private int downX, downY;
    private int moveX, moveY;
    private int offsetX, offsetY;

    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Alpha 180 of 255 leaves the floating copy partly see-through.
        dragPaint.setAlpha(180);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                startDrag(view, position);
                return true;
            }
        });
    }

    public void setOnChangeListener(OnChanageListener onChanageListener) {
        this.onChanageListener = onChanageListener;
    }

    private void startDrag(View item, int position) {
        // Math.max(1, ...) keeps createBitmap from throwing for an item of zero width or height.
        dragBitmap = Bitmap.createBitmap(Math.max(1, item.getWidth()), Math.max(1, item.getHeight()),
                Bitmap.Config.ARGB_8888);
        item.draw(new Canvas(dragBitmap));
        dragPosition = position;
        // Where the finger grabbed the item, so the copy does not jump. Down at (130, 60) on an
        // item at left/top (100, 40) gives an offset of (30, 20).
        offsetX = downX - item.getLeft();
        offsetY = downY - item.getTop();
        moveX = downX;
        moveY = downY;
        // Stops a scrolling parent from taking over the gesture during the drag.
        getParent().requestDisallowInterceptTouchEvent(true);
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (int) ev.getX();
            downY = (int) ev.getY();
        }
        // While a drag is active, every event is intercepted so it reaches onTouchEvent and not
        // the item views.
        return dragBitmap != null || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (int) ev.getX();
            downY = (int) ev.getY();
        }
        if (dragBitmap == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                moveX = (int) ev.getX();
                moveY = (int) ev.getY();
                int position = pointToPosition(moveX, moveY);
                // Moving over gaps, or over the dragged slot itself, only repositions the copy.
                if (position != INVALID_POSITION && position != dragPosition) {
                    if (onChanageListener != null) {
                        onChanageListener.onChange(dragPosition, position);
                    }
                    dragPosition = position;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragBitmap = null;
                dragPosition = INVALID_POSITION;
                invalidate();
                if (onChanageListener != null) {
                    onChanageListener.onStop();
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dragBitmap != null) {
            canvas.drawBitmap(dragBitmap, moveX - offsetX, moveY - offsetY, dragPaint);
        }
    }
}
