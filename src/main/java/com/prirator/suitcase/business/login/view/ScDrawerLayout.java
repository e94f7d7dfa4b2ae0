/*
 * On a move, compares squared distances with the squared touch slop, which avoids a square root.
 * Interception is then decided from how horizontal the movement is since ACTION_DOWN. Other events
 * go to DrawerLayout.
 */
package com.prirator.suitcase.business.login.view;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 只拦截明显水平滑动的侧拉菜单，并忽略触摸处理中的IllegalArgumentException
 */
public class ScDrawerLayout extends DrawerLayout {

	private int mTouchSlop;
	private float mLastMotionX, mLastMotionY;

	public ScDrawerLayout(Context context) {
		this(context, null);
	}

	public ScDrawerLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			float curX = ev.getX();
			float curY = ev.getY();
			int action = ev.getAction();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				mLastMotionX = curX;
				mLastMotionY = curY;
				break;

			case MotionEvent.ACTION_MOVE:
				int dx = (int) Math.abs(curX - mLastMotionX);
				int dy = (int) Math.abs(curY - mLastMotionY);
				boolean moved = dx * dx + dy * dy > mTouchSlop * mTouchSlop;
				if (moved) {
					// Example with slop 8: dx 30 and dy 5 intercept because 30 > 20; dx 30 and dy
					// 10 return false without consulting DrawerLayout.
					return (dx > dy * 4);
				}
				break;
			default:
				break;
			}
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			return super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
