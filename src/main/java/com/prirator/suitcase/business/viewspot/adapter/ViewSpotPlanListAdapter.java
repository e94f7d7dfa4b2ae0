/*
 * Lists viewed spot entries with name, 1-based order, address, optional price and, in edit mode, a
 * selection icon, and supports reordering by drag. onDrop moves an item within the shared list,
 * renumbers every item's position and calls notifyDataSetChanged. The observer registered in the
 * constructor then sees isChanged and writes each position to the TB_ViewedSpot table on a
 * background thread. Other data changes skip the write, because the flag is cleared before the
 * write is queued.
 */
package com.prirator.suitcase.business.viewspot.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.ViewedSpotItem;
import com.prirator.suitcase.business.pub.pubcallback.DragCallback;
import com.prirator.suitcase.business.pub.pubmanager.DBManagerWithUser;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.suitcase.common.util.TextUtil;
import com.prirator.suitcase.common.util.ThreadUtils;

import java.util.ArrayList;
import java.util.Collections;

public class ViewSpotPlanListAdapter extends ArrayAdapter<ViewedSpotItem> implements DragCallback {

	private ViewHolder holder;

	private ViewedSpotItem item;

	/**
	 * This is the same list handed to ArrayAdapter, so reordering it here changes what getItem
	 * returns.
	 */
	private ArrayList<ViewedSpotItem> items;

	/**
	 * Set only by onDrop and consumed by the observer, marking that the next change notification
	 * comes from a reorder.
	 */
	private boolean isChanged = false;

	/**
	 * While false, getView clears isSelected on each item it binds.
	 */
	private boolean isEditMode = false;

	public ViewSpotPlanListAdapter(Context context, ArrayList<ViewedSpotItem> objects) {
		super(context, 0, objects);
		this.items = objects;
		isChanged = false;
		registerDataSetObserver(new DataSetObserver() {

			@Override
			public void onChanged() {
				super.onChanged();
				if(isChanged){
					isChanged = false;
					ThreadUtils.execute(new Runnable() {
						@Override
						public void run() {
							// The list is read when the task runs, so it persists whatever order
							// the list holds then. Each row is matched by its id, and only the
							// position column is written.
							int size = items.size();
							for(int i=0;i<size;i++){
								ContentValues cv = new ContentValues();
								cv.put("position", items.get(i).position);
								DBManagerWithUser.getInstance(DBManagerWithUser.TA_VIEWSPOT).updateNoUserId("TB_ViewedSpot", cv, "id="+items.get(i).id, null);
							}
						}
					});
				}
			}

		});
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.viewspot_page_listview_item, null);
			holder = new ViewHolder();
			holder.viewspot_page_list_name = (TextView) convertView.findViewById(R.id.viewspot_page_list_name);
			holder.viewspot_page_list_position = (TextView) convertView.findViewById(R.id.viewspot_page_list_position);
			holder.viewspot_page_list_address = (TextView) convertView.findViewById(R.id.viewspot_page_list_address);
			holder.viewspot_page_list_price = (TextView) convertView.findViewById(R.id.viewspot_page_list_price);
			holder.viewspot_page_list_moneyMark = (TextView) convertView.findViewById(R.id.viewspot_page_list_moneyMark);
			holder.viewspot_page_delete_icon = (ImageView) convertView.findViewById(R.id.viewspot_page_delete_icon);
			holder.viewspot_page_list_unit = (TextView) convertView.findViewById(R.id.viewspot_page_list_unit);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		item = getItem(position);
		holder.viewspot_page_list_name.setText(item.name);
		// The shown order is the row index plus one, so the first row reads 1.
		holder.viewspot_page_list_position.setText(String.valueOf(position+1));
		holder.viewspot_page_list_address.setText(StringUtils.isNull(item.address) ? getContext().getString(R.string.no_data) : item.address);
		if(isEditMode){
			holder.viewspot_page_delete_icon.setVisibility(View.VISIBLE);
			holder.viewspot_page_delete_icon.setImageResource(item.isSelected ? R.mipmap.travel_bill_page_griditem_selected : R.mipmap.travel_bill_page_griditem_unselected);
		}else{
			// Leaving edit mode drops the selection only for items whose rows get bound again.
			item.isSelected = false;
			holder.viewspot_page_delete_icon.setVisibility(View.GONE);
		}
		// Price, currency mark and unit are shown or hidden together, depending on
		// StringUtils.isNumberNull for the price.
		if(StringUtils.isNumberNull(item.getPrice())){
			holder.viewspot_page_list_price.setVisibility(View.GONE);
			holder.viewspot_page_list_moneyMark.setVisibility(View.GONE);
			holder.viewspot_page_list_unit.setVisibility(View.GONE);
		}else{
			holder.viewspot_page_list_price.setVisibility(View.VISIBLE);
			holder.viewspot_page_list_moneyMark.setVisibility(View.VISIBLE);
			holder.viewspot_page_list_unit.setVisibility(View.VISIBLE);
			holder.viewspot_page_list_price.setText(TextUtil.getString(getContext(),item.getPrice(), R.style.account_page_moneylist_small_txt_size, R.style.account_page_moneylist_txt_size_12));
			holder.viewspot_page_list_moneyMark.setText(item.getMoneyMark());
		}
		return convertView;
	}

	@Override
	public void onDrop(int from, int to) {
		// Example with [A, B, C, D], from 1 and to 3: the swaps give [A, C, D, B], set keeps B at
		// index 3, and positions become 0 to 3. Dropping on the same index does nothing and leaves
		// isChanged false.
		if (from != to) {
			isChanged = true;
			ViewedSpotItem moved = items.get(from);
			if (from < to) {
				for (int i = from; i < to; i++) {
					Collections.swap(items, i, i + 1);
				}
			} else if (from > to) {
				for (int i = from; i > to; i--) {
					Collections.swap(items, i, i - 1);
				}
			}
			items.set(to, moved);
			int size = items.size();
			for(int i=0;i<size;i++){
				items.get(i).position = (i);
			}
			// This notification reaches the observer registered in the constructor, which persists
			// the renumbered positions.
			notifyDataSetChanged();
		}
	}

	@Override
	public boolean isEditMode() {
		return isEditMode;
	}

	@Override
	public void setEditMode(boolean editMode) {
		// Only stores the flag; rows show the change the next time getView runs for them.
		isEditMode = editMode;
	}

	private class ViewHolder {
		TextView viewspot_page_list_name,viewspot_page_list_price,viewspot_page_list_position,viewspot_page_list_address,viewspot_page_list_unit,viewspot_page_list_moneyMark;
		ImageView viewspot_page_delete_icon;
	}
}
