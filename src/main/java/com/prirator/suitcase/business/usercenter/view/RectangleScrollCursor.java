/*
 * Draws a horizontal bar one page-slot wide as a page indicator and slides it to another slot from
 * a Timer thread. The slot width is the screen width divided by the page count taken from XML
 * attributes, and the bar fills the view's height. A slide steps both ends by scrollSpeed pixels
 * every 10 ms until the bar is close to the target, then snaps into place and stops the timer.
 * Synchronized methods keep drawing and stepping in step.
 */
package com.prirator.suitcase.business.usercenter.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import com.prirator.suitcase.R;

import java.util.Timer;
import java.util.TimerTask;

public class RectangleScrollCursor extends View {

	private int currentPage;
	private int targetPage;
	private int startX;
	private int stopX;
	private int color;
	private int pageCount;
	private int screenWidth;
	private int cursorWidth;
	private int scrollSpeed = 15;
	private int targetStartX, targetStopX;
	private int currentStartX, currentStopX;
	private int slideY;
	private Paint paint;
	private boolean isSliding;
	private Timer mTimer;
	private static int DEFAULT_PAGE_COUNT = 2;

	public RectangleScrollCursor(Context context) {
		this(context, null);
	}

	public RectangleScrollCursor(Context context, AttributeSet attrs) {
		super(context, attrs);

		initAttrs(attrs);
		initView();
	}

	private void initAttrs(AttributeSet attrs) {
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RectangleScrollCursor);
		color = a.getColor(R.styleable.RectangleScrollCursor_cursorColor, getContext().getResources().getColor(R.color.text_color_e9));
		// The page count defaults to 2 and must be above zero.
		pageCount = a.getInt(R.styleable.RectangleScrollCursor_slidePageCount, DEFAULT_PAGE_COUNT);
		a.recycle();
	}

	private void initView() {
		screenWidth = getScreenWidth();
		// Int division: 1080 px over 2 pages gives 540.
		cursorWidth = (int) Math.ceil(screenWidth / pageCount);
		startX = 0;
		stopX = startX + cursorWidth;
		currentPage = 0;
		paint = new Paint();
		paint.setColor(color);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The line is stroked as thick as the view and centred on its middle row, so it fills the
		// whole height.
		slideY = (int) Math.ceil(getMeasuredHeight() / 2);
		paint.setStrokeWidth(getMeasuredHeight());
		canvas.drawLine(startX, slideY, stopX, slideY, paint);
	}

	public synchronized void slideCursorToPagePosition(int page) {

		// A request for the current page, or one made during a slide, is dropped rather than
		// queued.
		if (page == currentPage || isSliding == true) {
			return;
		}

		targetPage = page;
		// Each slide starts from the current page's computed slot, not from wherever the bar was
		// last drawn.
		computeCurrentPosition(currentPage);
		startX = currentStartX;
		stopX = currentStopX;
		computeTargetPosition(targetPage);
		isSliding = true;
		mTimer = new Timer();
		mTimer.scheduleAtFixedRate(new SlideTask(), 0, 10);
	}

	public void computeTargetPosition(int page) {
		// Slot centre is the page width times page plus half a page width: with 1080 px, 2 pages
		// and page 1 this gives 540 + 270 = 810, so the bar spans 540..1080.
		int cursorCenter = (int) Math.ceil(screenWidth / pageCount * page + screenWidth / pageCount / 2);
		targetStartX = cursorCenter - cursorWidth / 2;
		targetStopX = cursorCenter + cursorWidth / 2;
	}

	public void computeCurrentPosition(int page) {
		int cursorCenter = (int) Math.ceil(screenWidth / pageCount * page + screenWidth / pageCount / 2);
		currentStartX = cursorCenter - cursorWidth / 2;
		currentStopX = cursorCenter + cursorWidth / 2;
	}

	private int getScreenWidth() {
		return ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
	}

	public class SlideTask extends TimerTask {

		@Override
		public void run() {
			synchronized (RectangleScrollCursor.this) {
				// Snaps once within scrollSpeed - 4 = 11 px; going from 0 to 540 takes 36 steps of
				// 15 px, about 360 ms.
				if (Math.abs(startX - targetStartX) <= scrollSpeed - 4) {
					startX = targetStartX;
					stopX = targetStopX;
					// postInvalidate is used because this runs on the timer thread.
					postInvalidate();
					currentPage = targetPage;
					isSliding = false;
					mTimer.cancel();
				} else {
					// The direction is fixed for the whole slide by comparing the start and target
					// slots.
					if (currentStartX < targetStartX) {
						startX = startX + scrollSpeed;
						stopX = stopX + scrollSpeed;
					} else {
						startX = startX - scrollSpeed;
						stopX = stopX - scrollSpeed;
					}
					postInvalidate();
				}
			}
		}
	}
}
