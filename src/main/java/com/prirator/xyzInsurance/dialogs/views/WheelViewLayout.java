/*
 * A number picker built from a ListView that repeats the adapter's values, with a title above it.
 * The current value is the row whose top lies nearest 75 dp below the list top. On each scroll,
 * rows are scaled by their distance from that slot. When scrolling stops, the list snaps to a row
 * boundary or is pulled back inside limitMinValue..limitMaxValue, and 300 ms later the centered
 * value is committed through setCurrenValue. Committing rebuilds the adapter and reselects the
 * list, and the OnComputeListener hears only in-limit values.
 */
package com.prirator.xyzInsurance.dialogs.views;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.xyzInsurance.utils.ViewUtils;
import com.nineoldandroids.animation.ValueAnimator;


public class WheelViewLayout extends FrameLayout {

	public interface OnComputeListener {
		void compute(int value);
	}

	private View rootView;

	private TextView tv_title;

	private ListView wheel_listview;

	private WheelViewAdapter wheelViewAdapter;

	private String title;

	private int limitMinValue;
	private int limitMaxValue;

	private int maxValue;
	private int minValue;

	private int currenValue;

	/**
	 * A wheel that isn't VISIBLE reports 0 and ignores writes.
	 */
	public int getCurrenValue() {
		if (getVisibility() != View.VISIBLE) {
			return 0;
		}
		return currenValue;
	}

	public void setCurrenValue(int currenValue) {
		if (getVisibility() != View.VISIBLE) {
			return;
		}
		// An out-of-limit value is stored first. The getTopPositionByTextValue call inside
		// notityDataChange then calls back with the nearest limit, so the stored value ends at
		// that limit. The listener hears the limit from that inner call, and this outer call skips
		// it.
		this.currenValue = currenValue;
		notityDataChange();
		if (onComputeListener != null && currenValue <= getLimitMaxValue()
				&& currenValue >= getLimitMinValue()) {
			onComputeListener.compute(currenValue);
		}
	}

	public int getMaxValue() {
		return maxValue;
	}

	public WheelViewLayout setMaxValue(int maxValue) {
		this.maxValue = maxValue;
		return this;
	}

	public int getMinValue() {
		return minValue;
	}

	public int getLimitMaxValue() {
		return limitMaxValue;
	}

	public void setLimitMaxValue(int limitMaxValue) {
		this.limitMaxValue = limitMaxValue;
	}

	public int getLimitMinValue() {
		return limitMinValue;
	}

	public int getOffsetCount() {
		int loopTime = 100;
		// The result is a whole number of cycles, so adding it keeps getTextValue unchanged. For a
		// range of 10 it is 1000, which leaves room to scroll upward.
		int count = (maxValue - minValue) * loopTime;
		return count;
	}

	public void setLimitMinValue(int limitMinValue) {
		this.limitMinValue = limitMinValue;
	}

	public WheelViewLayout setMinValue(int minValue) {
		this.minValue = minValue;
		return this;
	}

	public void notityDataChange() {
		if (wheel_listview == null) {
			// Before the first attach, initViews hasn't found the ListView yet, so the refresh
			// retries every 100 ms on the calling thread's Handler.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					notityDataChange();
				}
			}, 100);
			return;
		}
		wheelViewAdapter = new WheelViewAdapter(minValue, maxValue, limitMaxValue, limitMinValue,
				title, getContext());
		wheel_listview.setAdapter(wheelViewAdapter);
		int offsetCount = getOffsetCount();
		int topPositionByTextValue = wheelViewAdapter
				.getTopPositionByTextValue(currenValue, this);
		wheel_listview.setSelection(offsetCount + topPositionByTextValue);
	}

	private OnComputeListener onComputeListener;

	public void setOnComputeListener(OnComputeListener onComputeListener) {
		this.onComputeListener = onComputeListener;
	}

	public WheelViewLayout(Context context) {
		super(context);
		init(context);
	}

	public WheelViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);

		// The attributes are read with no namespace. The limits start equal to the range, and the
		// centered value starts four above minValue. The Context-only constructor leaves all of
		// these at zero and the title null.
		maxValue = attrs.getAttributeIntValue(null, "maxValue", 0);
		minValue = attrs.getAttributeIntValue(null, "minValue", 0);
		limitMaxValue = maxValue;
		limitMinValue = minValue;
		currenValue = minValue + 4;
		title = attrs.getAttributeValue(null, "title");
	}

	private void init(Context context) {
		rootView = LayoutInflater.from(context).inflate(R.layout.view_wheel_time_picker, this, true);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		initViews();
	}

	/**
	 * Runs on every attach. The selection only moves to a limit when currenValue lies outside the
	 * limits; otherwise it moves to currenValue.
	 */
	public void initViews() {
		wheel_listview = (ListView) rootView.findViewById(R.id.wheel_listview);
		tv_title = (TextView) findViewById(R.id.tv_wheel_time_picker);
		wheelViewAdapter = new WheelViewAdapter(minValue, maxValue, limitMaxValue, limitMinValue,
				title, getContext());
		wheel_listview.setAdapter(wheelViewAdapter);
		wheel_listview.setOnScrollListener(onScrollListener);
		tv_title.setText(title);

		// While the view is visible, an out-of-limit currenValue is already clamped inside this
		// call, so the branches below find it in range. While hidden, setCurrenValue returns
		// early, so the branches use the limit's position and currenValue is left unchanged.
		int topPositionByTextValue = wheelViewAdapter.getTopPositionByTextValue(currenValue, this);
		if (currenValue > limitMaxValue) {
			topPositionByTextValue = wheelViewAdapter.getTopPositionByTextValue(limitMaxValue, this);
			setCurrenValue(limitMaxValue);
		} else if (currenValue < limitMinValue) {
			topPositionByTextValue = wheelViewAdapter.getTopPositionByTextValue(limitMinValue, this);
			setCurrenValue(limitMinValue);
		}
		wheel_listview.setSelection(getOffsetCount() + topPositionByTextValue);
	}

	AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

		private Handler handler;

		private ValueAnimator anim;

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				if (wheel_listview.getChildCount() <= 0) {
					return;
				}

				handler = new Handler();
				handler.postDelayed(callBack, 300);

				int top = wheel_listview.getChildAt(0).getTop();
				int currenValueFromListView = getCurrenValueFromListView(wheel_listview);
				if (currenValueFromListView > limitMaxValue) {
					int topPositionByTextValue = getOffsetCount()
							+ wheelViewAdapter.getTopPositionByTextValue(limitMaxValue,
									WheelViewLayout.this);
					// Above the upper limit, smooth scrolling is used only on Honeycomb or later
					// and within 20 rows of the first visible position; otherwise the list jumps.
					// The lower-limit branch has no distance check.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
							&& Math.abs(topPositionByTextValue
									- wheel_listview.getFirstVisiblePosition()) < 20) {
						wheel_listview.smoothScrollToPositionFromTop(topPositionByTextValue, 0);
					} else {
						wheel_listview.setSelection(topPositionByTextValue);
					}

				} else if (currenValueFromListView < limitMinValue) {
					int topPositionByTextValue = getOffsetCount()
							+ wheelViewAdapter.getTopPositionByTextValue(limitMinValue,
									WheelViewLayout.this);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						wheel_listview.smoothScrollToPositionFromTop(topPositionByTextValue, 0);
					} else {
						wheel_listview.setSelection(topPositionByTextValue);
					}

				} else {
					startAnim(wheel_listview.getFirstVisiblePosition(), top);
				}

			} else {
				// Any new scroll stops the snap animation and cancels the pending commit, so a
				// value is committed only after 300 ms at rest.
				if (anim != null && anim.isRunning()) {
					anim.end();
				}
				if (handler != null) {
					handler.removeCallbacks(callBack);
				}
			}

		}

		private Runnable callBack = new Runnable() {

			@Override
			public void run() {
				setCurrenValue(getCurrenValueFromListView(wheel_listview));
				// The return is taken when no snap has started or the snap is still running. The
				// branches act only when the committed value is still outside the limits, and they
				// pin both the list and the value to the limit that was crossed.
				if (anim == null || anim.isRunning()) {
					return;
				}

				if (currenValue > limitMaxValue) {
					int position = getOffsetCount()
							+ wheelViewAdapter.getTopPositionByTextValue(limitMaxValue,
									WheelViewLayout.this);
					wheel_listview.setSelection(position);
					setCurrenValue(limitMaxValue);
				} else if (currenValue < limitMinValue) {
					int position = getOffsetCount()
							+ wheelViewAdapter.getTopPositionByTextValue(limitMinValue,
									WheelViewLayout.this);
					wheel_listview.setSelection(position);
					setCurrenValue(limitMinValue);
				}
			}

		};

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
				int totalItemCount) {
			listviewItemStateChange();
		}

		private void listviewItemStateChange() {
			// Example: a row whose top is at 50 dp gets proportion (75 - 50) / 75 = 1/3, which
			// WheelLinearLayout turns into a scale of about 0.83. Rows with tops between 75 and
			// 100 dp, the center slot, are not updated.
			for (int i = 0, tcount = wheel_listview.getChildCount(); i < tcount; i++) {
				WheelLinearLayout child = (WheelLinearLayout) wheel_listview.getChildAt(i);
				int top = child.getTop();
				if (top > ViewUtils.dip2px(getContext(), 100)) {
					child.setPoportion((float) ((top - ViewUtils.dip2px(getContext(), 100)
							* 1.0) / ViewUtils.dip2px(getContext(), 75) * 1.0));
				} else if (top < ViewUtils.dip2px(getContext(), 75)) {
					child.setPoportion((float) ((ViewUtils.dip2px(getContext(), 75) - top) * 1.0
							/ ViewUtils.dip2px(getContext(), 75) * 1.0));
				}
			}
		}

		private void startAnim(final int position, final int top) {
			int endHeight = 0;
			// A first row shifted by more than 13 dp, about half of a 25 dp row, is scrolled fully
			// off so the next row aligns; otherwise it returns to top 0.
			if (Math.abs(top) > ViewUtils.dip2px(getContext(), 13)) {
				endHeight = -ViewUtils.dip2px(getContext(), 25);
			}
			// When the first visible row is one above the row that centers limitMinValue, the snap
			// goes to that row at offset 0 instead.
			if (position == getOffsetCount() + wheelViewAdapter.getTopPositionByTextValue(WheelViewLayout.this.limitMinValue,
					WheelViewLayout.this) - 1) {
				startAnim(getOffsetCount() + wheelViewAdapter.getTopPositionByTextValue(
						WheelViewLayout.this.limitMinValue, WheelViewLayout.this), 0);
				return;
			}
			anim = ValueAnimator.ofInt(top, endHeight);
			anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					int topNew = (Integer) animation.getAnimatedValue();
					wheel_listview.setSelectionFromTop(position, topNew);
				}
			});
			anim.setDuration(150);
			anim.start();
		}
	};

	public int getCurrenValueFromListView(ListView lv) {
		String valueStr;
		try {
			// If reading the center row fails, for example on a list with no children, the stored
			// value is returned. The parse below sits outside the try.
			valueStr = getCenterTextView(lv).getText().toString();
		} catch (Exception e) {
			return currenValue;
		}
		int value = Integer.valueOf(valueStr.trim());
		return value;
	}

	private TextView getCenterTextView(ListView listView) {
		int minDistance = Integer.MAX_VALUE;
		int index = 0;
		for (int i = 0, tcount = listView.getChildCount(); i < tcount; i++) {
			View view = listView.getChildAt(i);
			int top = view.getTop();
			// 75 dp is three 25 dp rows below the list top. On a tie the earlier child wins, and
			// child 0 of the row is the number TextView.
			int distances = Math.abs(top - ViewUtils.dip2px(getContext(), 75));
			if (distances < minDistance) {
				minDistance = distances;
				index = i;
			}
		}
		ViewGroup linearlayout = (ViewGroup) listView.getChildAt(index);
		TextView tv = (TextView) linearlayout.getChildAt(0);
		return tv;
	}
}
