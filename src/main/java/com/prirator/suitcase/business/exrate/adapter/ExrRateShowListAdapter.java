/*
 * Binds ExrateShowItem entries to swipeable list rows, each a SwipeItemLayout pairing the currency
 * row with a history-button menu. Selection lives in the items: clicking a row marks only that
 * item selected and reports it through subClickListener.hide. getView shows the equation and a
 * white background only for a selected item. Touches on the flag, abbreviation and arrow report
 * choose, and the history button reports showhistory, each with the row's position.
 */
package com.prirator.suitcase.business.exrate.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.business.exrate.bean.ExrateShowItem;
import com.prirator.suitcase.business.exrate.view.SwipeItemLayout;
import com.prirator.suitcase.common.util.DoubleUtil;

import java.util.List;

public class ExrRateShowListAdapter extends BaseAdapter {

	public interface subClickListener {
		public void choose(int pos);

		public void hide(boolean wasUnselected, int position);

		public void showhistory(int position);
	}

	public subClickListener getClickListener() {
		return ClickListener;
	}

	public void setClickListener(subClickListener clickListener) {
		ClickListener = clickListener;
	}

	/**
	 * Must be set before a row is clicked, since the row click calls it directly; while it is
	 * null, touches on child views are consumed with no callback.
	 */
	subClickListener ClickListener;
	float Downx;
	float Downy;
	List<ExrateShowItem> Datas;
	Context context;
	Double desRate;

	public ExrRateShowListAdapter(Context context, List<ExrateShowItem> datas, Double desRate) {
		super();
		Datas = datas;
		this.context = context;
		this.desRate = desRate;
	}

	public class ViewHolder {
		View center;
		ImageView moneyflag;
		TextView abb;
		View arrow;

		TextView equation, moneyname;
		TextView desnum;
		TextView history;
	}

	@Override
	public int getCount() {
		return Datas.size();
	}

	@Override
	public Object getItem(int position) {
		return Datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holder of the row most recently bound; each getView call reassigns it before use.
	 */
	ViewHolder holder = null;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A new row is a SwipeItemLayout wrapping the item layout and the history-button menu; its
		// child views are looked up once and cached in the holder set as the row's tag.
		if (convertView == null) {
			holder = new ViewHolder();
			final View view = LayoutInflater.from(context).inflate(R.layout.exrate_page_money_list_item, null);
			final View menu = LayoutInflater.from(context).inflate(R.layout.exrate_page_money_list_item_historybutton, null);
			SwipeItemLayout ll = new SwipeItemLayout(view, menu, null, null);

			holder.moneyflag = (ImageView) ll.findViewById(R.id.exrate_page_money_list_item_flag);
			holder.abb = (TextView) ll.findViewById(R.id.exrate_page_money_list_item_abb);
			holder.arrow = ll.findViewById(R.id.exrate_page_money_list_item_flag_arrow);
			holder.equation = (TextView) ll.findViewById(R.id.exrate_page_money_list_item_equation);
			holder.desnum = (TextView) ll.findViewById(R.id.exrate_page_money_list_item_money);

			holder.moneyname = (TextView) ll.findViewById(R.id.exrate_page_money_list_item_name);
			holder.history = (TextView) ll.findViewById(R.id.exrate_page_money_list_item_history);
			holder.center = ll.findViewById(R.id.exrate_page_money_list_item_view);
			ll.setTag(holder);
			convertView = ll;
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ExrateShowItem item = Datas.get(position);

		// The selected row shows its equation on a white background; the others hide it and use
		// the page background colour.
		if (item.isSelected()) {
			holder.equation.setVisibility(View.VISIBLE);
			convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
		} else {
			holder.equation.setVisibility(View.GONE);
			convertView.setBackgroundColor(context.getResources().getColor(R.color.setting_page_backgroud_color));
		}

		holder.moneyflag.setImageResource(item.getMoneyFlag());
		holder.abb.setText(item.getAbbreviation());
		holder.moneyname.setText(item.getMoneyName());
		holder.equation.setText(item.getEquation());

		// When the thousandths digit is zero the last character is dropped: "12.340" rounds to
		// 12340, and 12340 % 10 = 0, so "12.34" is shown; "12.345" leaves 5 and is shown
		// unchanged.
		String result = item.getDesNum();
		if (Math.round(DoubleUtil.parseDouble(result) * 1000) % 10 == 0) {
			holder.desnum.setText(result.substring(0, result.length() - 1));
		} else {
			holder.desnum.setText(result);
		}

		// A new listener per bind carries the row's current position, so a recycled row reports
		// the position it shows now, not the one it showed before.
		onTouchListener listener = new onTouchListener(position);
		holder.moneyflag.setOnTouchListener(listener);
		holder.abb.setOnTouchListener(listener);
		holder.arrow.setOnTouchListener(listener);
		holder.history.setOnTouchListener(listener);
		holder.center.setOnTouchListener(listener);
		((SwipeItemLayout) convertView).setClicklistener(new SwipeItemLayout.clicklistener() {
			@Override
			public void click() {
				// Read before the loop clears every flag, so the callback can tell whether this
				// row was already selected; afterwards only this row is selected.
				boolean wasUnselected = !Datas.get(position).isSelected();
				for (int i = 0; i < Datas.size(); i++) {
					Datas.get(i).setIsSelected(false);
				}
				Datas.get(position).setIsSelected(true);
				ClickListener.hide(wasUnselected, position);
			}
		});

		return convertView;
	}

	class onTouchListener implements View.OnTouchListener {
		private int position;

		public onTouchListener(int position) {
			super();
			this.position = position;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			Log.e("event   :", event.getAction() + "");
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (ClickListener == null) {
					return true;
				}
				switch (v.getId()) {
				case R.id.exrate_page_money_list_item_flag:
				case R.id.exrate_page_money_list_item_abb:
				case R.id.exrate_page_money_list_item_flag_arrow:

					ClickListener.choose(position);
					return true;
				case R.id.exrate_page_money_list_item_history:
					ClickListener.showhistory(position);
					return false;
				default:
					return false;
				}
			}
			return true;
		}
	}
}
