/*
 * A ListView that measures tall enough to lay out every row and, while its adapter reports edit
 * mode, lets the user drag a row by its right-hand icon to a new place. A touch-down on the icon
 * snapshots the row into a floating ImageView added through the WindowManager; move events slide
 * that image and scroll the list near its edges, and the up event removes the image and moves the
 * adapter's string to the row under the finger. The adapter must implement EditModeCallback and,
 * for dropping, be an ArrayAdapter of Strings.
 */
package com.prirator.suitcase.business.hotel.view;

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
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.business.travel.view.EditModeCallback;

public class DragListView extends ListView {
	/**
	 * Window manager and layout params of the floating image, both set in startDrag.
	 */
	private WindowManager windowManager;
	private WindowManager.LayoutParams windowParams;
 
	/**
	 * Row where the drag began and row currently under the finger.
	 */
	private int dragSrcPosition;
	private int dragPosition;
 
	/**
	 * Finger offset from the grabbed row's top, and the list's vertical offset on screen, so the
	 * image stays under the same point of the finger.
	 */
	private int dragPoint;
	private int dragOffset;
	private ImageView dragImageView;
 
	/**
	 * Touch y above upScrollBounce or below downScrollBounce scrolls the list while dragging.
	 */
	private int upScrollBounce;
	private int downScrollBounce;
    private int scaledTouchSlop;

	public DragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
        scaledTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}
    
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 给它设一个很大的值让它能把所有item都显示出来
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN && getAdapter() != null && ((EditModeCallback)getAdapter()).isEditMode()) {
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			dragSrcPosition = dragPosition = pointToPosition(x, y);
			if (dragPosition == INVALID_POSITION) {
				return super.onInterceptTouchEvent(ev);
			}
 
			ViewGroup item = (ViewGroup) getChildAt(dragPosition - getFirstVisiblePosition());
			dragPoint = y - item.getTop();
			dragOffset = (int) (ev.getRawY() - y);
			View dragHandle = item.findViewById(R.id.travel_bill_add_page_right_icon_id);
			// A drag starts only if the touch is no more than 20 px left of the icon or anywhere
			// to its right.
			if (dragHandle != null && x > dragHandle.getLeft() - 20) {
				// Limits are the top third and bottom third of the list, moved out by the touch
				// slop when the touch is already inside them. Example: height 900, y 500, slop 16
				// gives 300 and 600.
				upScrollBounce = Math.min(y - scaledTouchSlop, getHeight() / 3);
				downScrollBounce = Math.max(y + scaledTouchSlop, getHeight() * 2 / 3);
 
				item.setDrawingCacheEnabled(true);
				// Create a copy of the drawing cache so that it does not get recycled
				// by the framework when the list tries to clean up memory
				Bitmap bitmap = Bitmap.createBitmap(item.getDrawingCache());
 
				startDrag(bitmap, y);
			}
			// The down event is not intercepted, so the rows still receive it.
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}
 
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Drag events are consumed only while a floating image exists; cancel removes it without
		// reordering.
		if (dragImageView != null && dragPosition != INVALID_POSITION && getAdapter() != null && ((EditModeCallback)getAdapter()).isEditMode()) {
			int action = ev.getAction();
			switch (action) {
			case MotionEvent.ACTION_UP:
				int upY = (int) ev.getY();
				stopDrag();
				onDrop(upY);
				break;
			case MotionEvent.ACTION_MOVE:
				int moveY = (int) ev.getY();
				onDrag(moveY);
				break;
			case MotionEvent.ACTION_CANCEL:
				stopDrag();
				break;
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}
 
	public void onDrag(int y) {
		if (dragImageView != null) {
			windowParams.alpha = 0.8f;
			// The list's screen offset is added because window coordinates are on screen, not in
			// the list.
			windowParams.y = y - dragPoint + dragOffset;
			windowManager.updateViewLayout(dragImageView, windowParams);
		}
		int tempPosition = pointToPosition(0, y);
		if (tempPosition != INVALID_POSITION) {
			dragPosition = tempPosition;
		}
		int scrollY = 0;
 
		// Moving the held row's top down by 8 px brings earlier rows into view, and up by 8 px
		// brings later ones, once per move event.
		if (y < upScrollBounce) {
			scrollY = 8;
		} else if (y > downScrollBounce) {
			scrollY = -8;
		}
		if (scrollY != 0) {
			setSelectionFromTop(
				dragPosition,
				getChildAt(dragPosition - getFirstVisiblePosition()).getTop() + scrollY
			);
		}
	}
 
	public void onDrop(int y) {
		// A drop above the first visible row goes to position 0, and one below the last visible
		// row goes to the last adapter position.
		int tempPosition = pointToPosition(0, y);
		if (tempPosition != INVALID_POSITION) {
			dragPosition = tempPosition;
		}
		// 超出边界处理
		if (y < getChildAt(0).getTop()) {
			// 超出上边界
			dragPosition = 0;
		} else if (y > getChildAt(getChildCount() - 1).getBottom()) {
			// 超出下边界
			dragPosition = getAdapter().getCount() - 1;
		}
		// 数据交换
		if (dragPosition < getAdapter().getCount()) {
			ArrayAdapter adapter = (ArrayAdapter) getAdapter();
			// Remove then insert shifts the rows between. Example: [A, B, C] dragging 0 to 2 gives
			// [B, C] and then [B, C, A].
			String dragItem = (String)adapter.getItem(dragSrcPosition);
			adapter.remove(dragItem);
			adapter.insert(dragItem, dragPosition);
		}
	}
 
	public void startDrag(Bitmap bitmap, int y) {
		// Removes any earlier image, so at most one floating image exists.
		stopDrag();
		windowParams = new WindowManager.LayoutParams();
		windowParams.gravity = Gravity.TOP;
		windowParams.x = 0;
		windowParams.y = y - dragPoint + dragOffset;
		windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Not touchable, so the finger's events keep going to the list rather than to the image.
		windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
							 WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
							 WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
							 WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		windowParams.format = PixelFormat.TRANSLUCENT;
		windowParams.windowAnimations = 0;
 
		ImageView imageView = new ImageView(getContext());
		imageView.setImageBitmap(bitmap);
		windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(imageView, windowParams);
		dragImageView = imageView;
	}
 
	@Override
	protected void onDetachedFromWindow() {
		// Removes the floating image so it does not stay on screen once the list leaves its
		// window.
		stopDrag();
		super.onDetachedFromWindow();
	}
 
	public void stopDrag() {
		if (dragImageView != null) {
			windowManager.removeView(dragImageView);
			dragImageView = null;
		}
	}
}
