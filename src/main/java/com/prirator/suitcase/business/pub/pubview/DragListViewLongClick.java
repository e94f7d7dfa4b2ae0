/*
 * Lets a user reorder list rows by long-pressing one and dragging a translucent snapshot of it,
 * but only while the adapter is a DragCallback that reports edit mode. The long-click listener
 * calls startDrag, which copies the row into a bitmap. While that bitmap is non-null,
 * onInterceptTouchEvent claims the gesture, onTouchEvent moves the snapshot, and dispatchDraw
 * paints it over the rows. On release the row under the finger becomes the target, the drag state
 * is cleared and the adapter's onDrop gets both positions, while a cancel only clears the state.
 */
package com.prirator.suitcase.business.pub.pubview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.prirator.suitcase.business.pub.pubcallback.DragCallback;

/**
 * ListView whose rows are reordered by a long press and drag while its adapter, a DragCallback,
 * is in edit mode. On release the adapter's onDrop gets the start and end positions.
 */
public class DragListViewLongClick extends ListView {

    private final Paint dragPaint = new Paint();
    private Bitmap dragBitmap;
    private int dragSrcPosition = INVALID_POSITION;
    private int downY, moveY, offsetY;

    public DragListViewLongClick(Context context) {
        this(context, null);
    }

    public DragListViewLongClick(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public DragListViewLongClick(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Alpha 180 of 255 makes the dragged snapshot partly see-through.
        dragPaint.setAlpha(180);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning false lets the list treat the long press as usual when no drag is
                // allowed.
                if (!(getAdapter() instanceof DragCallback) || !((DragCallback) getAdapter()).isEditMode()) {
                    return false;
                }
                startDrag(view, position);
                return true;
            }
        });
    }

    private void startDrag(View item, int position) {
        dragBitmap = Bitmap.createBitmap(Math.max(1, item.getWidth()), Math.max(1, item.getHeight()),
                Bitmap.Config.ARGB_8888);
        item.draw(new Canvas(dragBitmap));
        dragSrcPosition = position;
        // offsetY keeps the finger at the same spot inside the snapshot: a press at y 150 on a row
        // whose top is 120 gives 30, so a move to 200 draws the bitmap's top at 170. downY is
        // already set, because the long press follows the down event.
        offsetY = downY - item.getTop();
        moveY = downY;
        getParent().requestDisallowInterceptTouchEvent(true);
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = (int) ev.getY();
        }
        return dragBitmap != null || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = (int) ev.getY();
        }
        if (dragBitmap == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                moveY = (int) ev.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                int to = INVALID_POSITION;
                for (int i = 0; i < getChildCount(); i++) {
                    // Ends on the last row whose top is at or above the finger: with tops 0, 60
                    // and 120, first visible position 5 and a release at y 130, to becomes 7.
                    if (ev.getY() >= getChildAt(i).getTop()) {
                        to = getFirstVisiblePosition() + i;
                    }
                }
                if (to == INVALID_POSITION) {
                    to = ev.getY() < getChildAt(0).getTop() ? getFirstVisiblePosition() : getAdapter().getCount() - 1;
                }
                // The source is read first because stopDrag resets it.
                int from = dragSrcPosition;
                stopDrag();
                ((DragCallback) getAdapter()).onDrop(from, to);
                break;
            case MotionEvent.ACTION_CANCEL:
                stopDrag();
                break;
            default:
                break;
        }
        return true;
    }

    private void stopDrag() {
        dragBitmap = null;
        dragSrcPosition = INVALID_POSITION;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dragBitmap != null) {
            canvas.drawBitmap(dragBitmap, 0, moveY - offsetY, dragPaint);
        }
    }
}
