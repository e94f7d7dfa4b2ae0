package com.prirator.suitcase.widget.draglistview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.prirator.suitcase.business.travel.view.EditModeCallback;

/**
 * ListView, fully expanded to show all rows, whose rows can be dragged up or down while its
 * adapter (an ArrayAdapter implementing EditModeCallback) is in edit mode. On release the item
 * is moved in the adapter to the row under the finger.
 */
public class DragListView extends ListView {

    private final Paint dragPaint = new Paint();
    private final int touchSlop;
    private Bitmap dragBitmap;
    private int dragSrcPosition = INVALID_POSITION;
    private int downY, moveY, offsetY;

    public DragListView(Context context) {
        this(context, null);
    }

    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        dragPaint.setAlpha(180);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // a very large AT_MOST height lets the list show every row inside a scrolling parent
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    private boolean isEditMode() {
        return getAdapter() instanceof EditModeCallback && ((EditModeCallback) getAdapter()).isEditMode();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEditMode()) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = (int) ev.getY();
                dragSrcPosition = pointToPosition((int) ev.getX(), downY);
                if (dragSrcPosition != INVALID_POSITION) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // a tap still reaches the row's buttons; a vertical move starts the drag
                if (dragSrcPosition != INVALID_POSITION && Math.abs(ev.getY() - downY) > touchSlop) {
                    startDrag();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private void startDrag() {
        View item = getChildAt(dragSrcPosition - getFirstVisiblePosition());
        dragBitmap = Bitmap.createBitmap(Math.max(1, item.getWidth()), Math.max(1, item.getHeight()),
                Bitmap.Config.ARGB_8888);
        item.draw(new Canvas(dragBitmap));
        offsetY = downY - item.getTop();
        moveY = downY;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEditMode()) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // a press on the list outside any child button
                onInterceptTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragBitmap == null) {
                    onInterceptTouchEvent(ev);
                } else {
                    moveY = (int) ev.getY();
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragBitmap != null) {
                    onDrop((int) ev.getY());
                }
                stopDrag();
                return true;
            case MotionEvent.ACTION_CANCEL:
                stopDrag();
                return true;
            default:
                return true;
        }
    }

    /** Moves the dragged item to the row at y (first or last row when y is above or below all). */
    @SuppressWarnings("unchecked")
    private void onDrop(int y) {
        int to = INVALID_POSITION;
        for (int i = 0; i < getChildCount(); i++) {
            if (y >= getChildAt(i).getTop()) {
                to = getFirstVisiblePosition() + i;
            }
        }
        if (to == INVALID_POSITION) {
            to = y < getChildAt(0).getTop() ? 0 : getAdapter().getCount() - 1;
        }
        if (to != dragSrcPosition && getAdapter() instanceof ArrayAdapter) {
            ArrayAdapter<Object> adapter = (ArrayAdapter<Object>) getAdapter();
            Object item = adapter.getItem(dragSrcPosition);
            adapter.remove(item);
            adapter.insert(item, to);
        }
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
