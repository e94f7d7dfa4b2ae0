/*
 * Drags run on shared fields: the long-press listener draws the pressed row into floatBitmap, and
 * a non-null floatBitmap marks a drag in progress. While it lasts, onInterceptTouchEvent claims
 * every event, onTouchEvent records the finger and dispatchDraw paints the copy over the rows. On
 * release or cancel, stopDrag clears the drag state. Only on release, and before any listener
 * runs, is the horizontal distance from the press point used to choose between removal and a drop.
 */
package com.prirator.suitcase.extra.dslv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * ListView whose rows are sorted by dragging: a long press on a row lifts a copy of it, which
 * follows the finger. Released over the list, the drop listener moves the item to the row under
 * the finger; thrown more than half the width sideways, the remove listener removes it.
 * (Rows that handle their own clicks do not start a drag.)
 */
public class DragSortListView extends ListView {

    /** Moves the item at from so that it ends up at to. */
    public interface DropListener {
        void drop(int from, int to);
    }

    /** Removes the item at which. */
    public interface RemoveListener {
        void remove(int which);
    }

    private final Paint floatPaint = new Paint();
    private DropListener dropListener;
    private RemoveListener removeListener;
    private Bitmap floatBitmap;
    private int srcPosition = INVALID_POSITION;
    private int downX, downY, moveX, moveY;
    private int offsetY;
    private int floatLeft;

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        floatPaint.setAlpha(180);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // With neither listener set, returning false leaves the long press to normal
                // handling and no drag starts.
                if (dropListener == null && removeListener == null) {
                    return false;
                }
                startDrag(view, position);
                return true;
            }
        });
    }

    public void setDropListener(DropListener dropListener) {
        this.dropListener = dropListener;
    }

    public void setRemoveListener(RemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    private void startDrag(View item, int position) {
        // A row of zero width or height still gets a 1-pixel bitmap, because Bitmap.createBitmap
        // rejects zero sizes.
        floatBitmap = Bitmap.createBitmap(Math.max(1, item.getWidth()), Math.max(1, item.getHeight()),
                Bitmap.Config.ARGB_8888);
        item.draw(new Canvas(floatBitmap));
        srcPosition = position;
        // Keeps the copy at the same spot under the finger: pressed at y=130 on a row whose top is
        // 100 gives 30, so a finger at 250 draws the copy at 220.
        offsetY = downY - item.getTop();
        floatLeft = item.getLeft();
        moveX = downX;
        moveY = downY;
        getParent().requestDisallowInterceptTouchEvent(true);
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (int) ev.getX();
            downY = (int) ev.getY();
        }
        // Once a drag has begun, every event is taken from the child rows so it reaches
        // onTouchEvent.
        return floatBitmap != null || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (int) ev.getX();
            downY = (int) ev.getY();
        }
        if (floatBitmap == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                moveX = (int) ev.getX();
                moveY = (int) ev.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Copied first because stopDrag resets srcPosition.
                int from = srcPosition;
                int dx = (int) ev.getX() - downX;
                stopDrag();
                // On a 1080-pixel-wide list, a release more than 540 pixels left or right of the
                // press removes the item; without a remove listener it is handled as a drop.
                if (Math.abs(dx) > getWidth() / 2 && removeListener != null) {
                    removeListener.remove(from);
                } else if (dropListener != null) {
                    int to = INVALID_POSITION;
                    // Keeps the last child whose top is at or above the finger: with first visible
                    // position 10, tops 0, 100 and 200, and the finger at 150, to becomes 11.
                    for (int i = 0; i < getChildCount(); i++) {
                        if (ev.getY() >= getChildAt(i).getTop()) {
                            to = getFirstVisiblePosition() + i;
                        }
                    }
                    if (to == INVALID_POSITION) {
                        to = ev.getY() < getChildAt(0).getTop() ? getFirstVisiblePosition() : getCount() - 1;
                    }
                    // Limits the target to the adapter's positions.
                    to = Math.max(0, Math.min(getCount() - 1, to));
                    // Releasing over the original row calls no listener.
                    if (to != from) {
                        dropListener.drop(from, to);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture drops the copy without calling either listener.
                stopDrag();
                break;
            default:
                break;
        }
        return true;
    }

    private void stopDrag() {
        floatBitmap = null;
        srcPosition = INVALID_POSITION;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (floatBitmap != null) {
            // Horizontal position follows the finger's shift since the press, starting from the
            // row's original left edge.
            canvas.drawBitmap(floatBitmap, floatLeft + moveX - downX, moveY - offsetY, floatPaint);
        }
    }
}
