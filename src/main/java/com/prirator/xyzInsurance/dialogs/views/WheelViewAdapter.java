/*
 * Supplies the rows of an endlessly scrolling number wheel. Every list position maps onto the
 * values fromValue+1 through toValue in a repeating cycle, and each row shows the value followed
 * by the title. Rows outside limitMin..limitMax get their own color. getTopPositionByTextValue
 * turns a wanted value into the position of the row three above it, clamping the value to the
 * limits and pushing a clamped value back into the WheelViewLayout.
 */
package com.prirator.xyzInsurance.dialogs.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.xyzInsurance.utils.ViewUtils;

@SuppressWarnings("deprecation")
public class WheelViewAdapter extends BaseAdapter {

	private final int toValue;
	private final int fromValue;

	private Context context;

	private String title;

	private final int limitMax;
	private final int limitMin;

	public WheelViewAdapter(int fromValue, int toValue, int limitMax, int limitMin, String title,
			Context context) {
		this.fromValue = fromValue;
		this.toValue = toValue;
		this.limitMax = limitMax;
		this.limitMin = limitMin;
		this.title = title;
		this.context = context;
	}

	@Override
	public int getCount() {
		// The count is effectively unbounded so the list keeps scrolling; getTextValue folds any
		// position back into the range.
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call builds a new WheelLinearLayout and ignores convertView. WheelViewLayout's
		// scroll listener casts every child to this type.
		LinearLayout ll = new WheelLinearLayout(context);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		String value = getTextValue(position);
		int intValue = Integer.valueOf(value);
		TextView head = getTextView(value, intValue);
		TextView foot = getTextView("  " + title, intValue);
		ll.addView(head);
		ll.addView(foot);
		AbsListView.LayoutParams param = new AbsListView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewUtils.dip2px(
				context, 25));
		ll.setLayoutParams(param);
		ll.setGravity(Gravity.RIGHT);
		ll.setPadding(0, 0, ViewUtils.dip2px(context, 10), 0);
		return ll;
	}

	private TextView getTextView(String value, int intValue) {
		TextView head = new TextView(context);
		head.setText(value);
		head.setTextSize(17);
		head.getPaint().setFakeBoldText(true);
		// Both the number and the title of a row use this test, so a whole row changes color at a
		// limit.
		if (intValue > this.limitMax || intValue < this.limitMin) {
			head.setTextColor(Color.parseColor("#66999999"));
		} else {
			head.setTextColor(Color.parseColor("#333333"));
		}
		return head;
	}

	private String getTextValue(int position) {
		// Needs toValue > fromValue, because equal values divide by zero. Example: with fromValue
		// 0 and toValue 10, position 0 gives "1", position 9 gives "10", and position 10 gives "1"
		// again.
		int mo = position % (toValue - fromValue);
		String value = "" + (fromValue + mo + 1);
		return value;
	}

	public int getTopPositionByTextValue(int value, WheelViewLayout wheelViewLayout) {
		int clamped = value;
		if (clamped > limitMax) {
			clamped = limitMax;
		}

		if (clamped < limitMin) {
			clamped = limitMin;
		}

		// the top item sits three rows above the centered value, wrapping around the range
		int target = clamped - 3;
		// Wraps below the range. Example: with fromValue 0, toValue 10 and clamped 2, target -1
		// becomes 10 - 1 - 0 = 9.
		if (target <= fromValue) {
			target = toValue + target - fromValue;
		}

		String valueContent = "" + target;
		int j = 0;
		// Scans at most one cycle. For target 9, getTextValue(8) is "9", so j = 8 and the row
		// three below it shows 2. A target that can't be reached returns 0 before any push-back.
		while (!getTextValue(j).equals(valueContent)) {
			j++;
			if (j > toValue - fromValue) {
				return 0;
			}
		}
		// Only a clamped value is pushed back, so the nested getTopPositionByTextValue call then
		// sees an in-limit value and doesn't recurse again.
		if (value != clamped) {
			wheelViewLayout.setCurrenValue(clamped);
		}

		return j;
	}

}
