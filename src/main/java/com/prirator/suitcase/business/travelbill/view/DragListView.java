/*
 * A ListView whose rows can be reordered by dragging a handle while its adapter reports edit mode.
 * On ACTION_DOWN over a row's handle, the row is copied into a bitmap and shown as a floating
 * ImageView in a separate window. Later moves go through onTouchEvent to onDrag, which moves that
 * image, tracks the target row and scrolls near the edges. ACTION_UP removes the image, and onDrop
 * moves the adapter item from its source row to the target row. The adapter must implement
 * EditModeCallback and be an ArrayAdapter of Strings, and onMeasure expands the list to its full
 * content height.
 */
package com.prirator.suitcase.business.travelbill.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.business.travel.view.EditModeCallback;

/**
 * 可拖动Listview
 *
 */
public class DragListView extends ListView{

   
    private WindowManager windowManager;
    private WindowManager.LayoutParams windowParams;
    /**
     * dragPoint is the touch's distance below the grabbed row's top, so the floating image keeps
     * the same grip point while it moves.
     */
    private int dragPoint;
    /**
     * dragOffset converts view y to screen y for the floating window; a raw y of 500 at a view y
     * of 200 gives 300.
     */
    private int dragOffset;
    private ImageView dragImageView;
    private int scaledTouchSlop;
    private int dragSrcPosition;
    private int dragPosition;
    /**
     * These are the y limits above and below which onDrag scrolls the list during a drag.
     */
    private int upScrollBounce;
    private int downScrollBounce;


    public DragListView(Context context, AttributeSet attrs) {
        super(context,attrs);
        // The system touch slop widens the no-scroll band around the initial touch point.
        scaledTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        //scaledTouchSlop is used to eliminate the interference in dragging
    }

    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
        // Measures against a very large AT_MOST height so the list reports the height of all its
        // rows instead of scrolling on its own.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,   
                MeasureSpec.AT_MOST);  
        super.onMeasure(widthMeasureSpec, expandSpec);  
    }  
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Only a down event while the adapter reports edit mode can start a drag; the cast throws
        // if the adapter does not implement EditModeCallback.
        if (event.getAction() == MotionEvent.ACTION_DOWN && getAdapter() != null && ((EditModeCallback)getAdapter()).isEditMode()) {
            int x = (int)event.getX();
            int y = (int)event.getY();
            
            dragPosition = pointToPosition(x,y);
            dragSrcPosition = dragPosition;

            if(dragPosition == AdapterView.INVALID_POSITION){
                return super.onInterceptTouchEvent(event);
            }

            // The adapter position is converted to a child index among the visible rows, and the
            // row must be a ViewGroup for the cast.
            ViewGroup itemView = (ViewGroup)getChildAt(dragPosition - getFirstVisiblePosition());
            dragPoint = y - itemView.getTop();
            dragOffset = (int)(event.getRawY() - y);
            View dragHandle = itemView.findViewById(R.id.travel_bill_add_page_right_icon_id);
            // A drag starts only when the touch lies right of the handle's left edge less 20 px;
            // touches elsewhere in the row just record the positions.
            if(dragHandle != null && x > dragHandle.getLeft() - 20){
                // With a height of 900, a touch y of 400 and a slop of 16, up = min(384, 300) =
                // 300 and down = max(416, 600) = 600, so scrolling starts in the top and bottom
                // thirds.
                upScrollBounce = Math.min(y - scaledTouchSlop, getHeight() / 3);
                downScrollBounce = Math.max(y + scaledTouchSlop, getHeight() * 2 / 3);

                itemView.setDrawingCacheEnabled(true);
                Bitmap bm = Bitmap.createBitmap(itemView.getDrawingCache());
                startDrag(bm,y);
            }
            // In edit mode, false is returned whether or not a drag started, so the down event
            // still reaches the child row.
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Events are taken over only while a floating image exists, the drag row is valid and edit
        // mode is on; in that state every action is consumed.
        if(dragImageView != null && dragPosition != INVALID_POSITION && getAdapter() != null && ((EditModeCallback)getAdapter()).isEditMode()){
            int action = ev.getAction();
            switch(action){
                case MotionEvent.ACTION_UP:
                    int upY = (int)ev.getY();
                    // The floating window is removed before the reorder, so it is gone before the
                    // adapter change redraws the rows.
                    stopDrag();
                    onDrop(upY);
                    break;

                case MotionEvent.ACTION_MOVE:
                    int moveY = (int)ev.getY();
                    onDrag(moveY);
                    break;

                case MotionEvent.ACTION_CANCEL:
                    stopDrag();
                    break;

                case MotionEvent.ACTION_OUTSIDE:

                    break;
                case MotionEvent.ACTION_DOWN:

                    break;
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    public void onDrag(int y) {
        if (dragImageView != null){
            windowParams.alpha = 0.8f;
            // The image is placed at the touch y minus the grip point plus the screen offset,
            // keeping it aligned under the finger.
            windowParams.y = y - dragPoint + dragOffset;
            windowManager.updateViewLayout(dragImageView, windowParams);
        }

        int tempScrollBack = 0;
        // The row is looked up at x = 0; if the finger is between rows, the previous target is
        // kept.
        int tempPosition = pointToPosition(0, y);
        if (tempPosition != INVALID_POSITION) {
          dragPosition = tempPosition;
        }
      
        // 拖到上下边界时滚动列表
        if (y < upScrollBounce) {
          // A positive shift places the current row 8 px lower, which scrolls the list toward its
          // start; the negative shift scrolls toward its end.
          tempScrollBack = 8;
        } else if (y > downScrollBounce) {
          tempScrollBack = -8;
        }

        if (tempScrollBack != 0) {
            setSelectionFromTop(dragPosition, getChildAt(dragPosition - getFirstVisiblePosition()).getTop()+ tempScrollBack);
        }

    }
    

    public void onDrop(int y){
        int tempPosition = pointToPosition(0, y);

        if(tempPosition != INVALID_POSITION){
           dragPosition = tempPosition;
        }

        // Drops above the first visible row go to position 0, and drops below the last visible row
        // go to the last adapter position.
        if(y < getChildAt(0).getTop()){
            //drop to the top of the list
            dragPosition = 0;
        }else if(y > getChildAt(getChildCount()-1).getBottom()){
            //drop to the bottom of the list
            dragPosition = getAdapter().getCount()-1;
        }

        // The item is removed from its source row and inserted at the target. With [A,B,C], source
        // 0 and target 2, removing gives [B,C] and inserting gives [B,C,A].
        if(dragPosition < getAdapter().getCount()){

          ArrayAdapter<String> adapter = (ArrayAdapter<String>)getAdapter();
          String item = adapter.getItem(dragSrcPosition);
          adapter.remove(item);
          adapter.insert(item, dragPosition);
        }
    }

    public void startDrag(Bitmap bm, int y) {
        // Any earlier floating image is removed first, so at most one drag window exists at a
        // time.
        stopDrag();

        windowParams = new WindowManager.LayoutParams();
        windowParams.gravity = Gravity.TOP;
        windowParams.x = 0;
        windowParams.y = y - dragPoint + dragOffset;

        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The window is not focusable and not touchable, so touches keep reaching the list. It
        // lays out in screen coordinates, which is why dragOffset is added to y.
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                            | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        windowParams.format = PixelFormat.TRANSLUCENT;
        windowParams.windowAnimations = 0;

        ImageView imageView = new ImageView(getContext());
        imageView.setImageBitmap(bm);
        // "window" is the value of Context.WINDOW_SERVICE.
        windowManager = (WindowManager)getContext()
                                        .getSystemService("window");
        windowManager.addView(imageView, windowParams);
        dragImageView = imageView;
    }

    @Override
    protected void onDetachedFromWindow() {
        // The floating window belongs to the WindowManager, not to this view, so it is removed
        // here rather than left on screen.
        stopDrag();
        super.onDetachedFromWindow();
    }

    /**
     * Safe to call repeatedly; it does nothing when no drag image is showing.
     */
    public void stopDrag(){
        if(dragImageView != null){
            windowManager.removeView(dragImageView);
            dragImageView = null;
        }
    }
    
}
