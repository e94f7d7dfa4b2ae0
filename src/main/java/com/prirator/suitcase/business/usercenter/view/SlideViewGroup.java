/*
 * Watches horizontal swipes over its children and turns each one into a slide animation of the
 * whole group plus a one-step change of a clamped item index. onInterceptTouchEvent claims a
 * gesture once the finger moves more than 50 px sideways, or from the first touch while an
 * animation runs. onTouchEvent then starts at most one 500 ms, screen-width TranslateAnimation per
 * gesture. When that animation ends, the index moves one step in the swipe's direction and the
 * listener is told. setItemCount must be called after construction, because init resets the count
 * to 1.
 */
package com.prirator.suitcase.business.usercenter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

public class SlideViewGroup extends RelativeLayout implements Animation.AnimationListener {

	private final static int OFFSET_X_DISTANCE = 50;

	private float mLastMotionX = 0;
	private boolean mIsHookTouchEvent = false;
	private boolean mAnimationStart = false;
	/**
	 * Set once a move starts a slide and cleared on UP or CANCEL, so each gesture triggers at most
	 * one slide. It starts true, so nothing slides until an UP or CANCEL has reached onTouchEvent.
	 */
	private boolean mMoveFinish = true;
	/**
	 * Direction of the last started animation, read when that animation ends.
	 */
	private boolean mMoveLeft = true;
	private TranslateAnimation mMoveLeftAnimation;
	private TranslateAnimation mMoveRightAnimation;
	private int mItemCount = 1;
	private int mCurItemIndex = 0;
	private int mScreenWidth = 0;
	private onItemChangeListener mItemChangeListener;

	public SlideViewGroup(Context context) {
		super(context);
		init(context);
	}

	public SlideViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public void setItemCount(int count) {
		mItemCount = count;
	}

	public int getItemCount() {
		return mItemCount;
	}

	/**
	 * Clamps the index into 0..itemCount-1 and stops any running slide.
	 */
	public void setCurItem(int index) {
		if (index < 0) {
			index = 0;
		} else if (index >= mItemCount) {
			index = mItemCount - 1;
		}
		mCurItemIndex = index;

		clearAnimation();
		mAnimationStart = false;
	}

	public int getCurItem() {
		return mCurItemIndex;
	}

	private void init(Context context) {
		reset();
		mScreenWidth = getScreenWidth(context);
		// Both animations move by the full screen width over 500 ms and report back to this view.
		mMoveLeftAnimation = new TranslateAnimation(0.0f, -mScreenWidth, 0.0f, 0.0f);
		mMoveLeftAnimation.setDuration(500);
		mMoveRightAnimation = new TranslateAnimation(0.0f, mScreenWidth, 0.0f, 0.0f);
		mMoveRightAnimation.setDuration(500);
		mMoveLeftAnimation.setAnimationListener(this);
		mMoveRightAnimation.setAnimationListener(this);
	}

	private void reset() {
		mLastMotionX = 0;
		mIsHookTouchEvent = false;
		mAnimationStart = false;
		mMoveFinish = true;
		mMoveLeft = true;
		mItemCount = 1;
		mCurItemIndex = 0;
	}

	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercept = false;
		final int action = ev.getAction();
		final float x = ev.getX();
		final float y = ev.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = x;
			// A new touch during a running animation is claimed at once, so the children never see
			// it.
			mIsHookTouchEvent = mAnimationStart;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mIsHookTouchEvent) {
				intercept = true;
				break;
			}
			final int xDiff = (int) Math.abs(x - mLastMotionX);
			// A sideways move of more than 50 px from the DOWN point takes over the gesture.
			if (xDiff > OFFSET_X_DISTANCE) {
				mIsHookTouchEvent = true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			mIsHookTouchEvent = false;
			break;
		default:
			break;
		}
		intercept = mIsHookTouchEvent;

		return intercept;
	}

	public boolean onTouchEvent(MotionEvent ev) {
		// A DOWN on a screen edge is declined, so the rest of that gesture does not arrive here.
		if (ev.getAction() == MotionEvent.ACTION_DOWN && ev.getEdgeFlags() != 0) {
			return false;
		}

		final int action = ev.getAction();
		final float x = ev.getX();
		final float y = ev.getY();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mIsHookTouchEvent && !mMoveFinish) {
				if (!mAnimationStart) {
					// A finger moving left gives the leftward animation, which advances the index.
					final boolean isMoveLeft = (x < mLastMotionX);
					// At the last item a left swipe starts nothing, and at item 0 a right swipe
					// starts nothing.
					if (isCanMoveDirection(isMoveLeft)) {
						startMoveAnimotion(isMoveLeft);
					}
				}
				mMoveFinish = true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mMoveFinish = false;
			break;
		default:
			break;
		}
		return true;
	}

	private void startMoveAnimotion(boolean isMoveLeft) {
		if (isMoveLeft) {
			startAnimation(mMoveLeftAnimation);
		} else {
			startAnimation(mMoveRightAnimation);
		}
		mMoveLeft = isMoveLeft;
	}

	private boolean isCanMoveDirection(boolean isMoveLeft) {
		if (isMoveLeft) {
			if (mCurItemIndex < mItemCount - 1) {
				return true;
			}
		} else {
			if (mCurItemIndex > 0) {
				return true;
			}
		}
		return false;
	}

	private void changeItemAuto(boolean needMoveLeft) {
		if (needMoveLeft) {
			// Clamped both ways: with 3 items, index 2 moving left stays at 2.
			mCurItemIndex++;
			if (mCurItemIndex >= mItemCount) {
				mCurItemIndex = mItemCount - 1;
			}
		} else {
			mCurItemIndex--;
			if (mCurItemIndex < 0) {
				mCurItemIndex = 0;
			}
		}

		if (mItemChangeListener != null) {
			mItemChangeListener.onItemChange(mCurItemIndex);
		}
	}

	private int getScreenWidth(Context context) {
		return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
	}

	public void setOnItemChangeListener(onItemChangeListener listener) {
		mItemChangeListener = listener;
	}

	@Override
	public void onAnimationStart(Animation arg0) {
		mAnimationStart = true;
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		mAnimationStart = false;
		// The index changes only after the animation finishes, in the direction saved by
		// startMoveAnimotion.
		changeItemAuto(mMoveLeft);
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
	}

	public interface onItemChangeListener {
		public void onItemChange(int index);
	}
}
