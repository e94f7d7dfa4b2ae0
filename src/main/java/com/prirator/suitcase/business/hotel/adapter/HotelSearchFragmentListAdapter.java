/*
 * Adapts hotel search results to list rows, where row 0 is always a "create hotel" row and every
 * later row shows a hotel's name. The `needShowLoading` flag, set by the caller, decides whether
 * row 0 also shows a loading label and divider. The row's view holder is kept in the view's tag so
 * recycled views skip the `findViewById` calls.
 */
package com.prirator.suitcase.business.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.HotelItem;

import java.util.ArrayList;

public class HotelSearchFragmentListAdapter extends ArrayAdapter<HotelItem> {
	
	/**
	 * Read only when row 0 is drawn, so a change shows up the next time the list redraws that row.
	 */
	private boolean needShowLoading = false;
	
	/**
	 * Holds the last row's views; it is reassigned on every `getView` call.
	 */
	private ViewHolder holder;
	
	private HotelItem item;
	
	public HotelSearchFragmentListAdapter(Context context, ArrayList<HotelItem> items) {
		super(context, 0, items);
	}
	
	public boolean isNeedShowLoading() {
		return needShowLoading;
	}

	public void setNeedShowLoading(boolean needShowLoading) {
		this.needShowLoading = needShowLoading;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.viewspot_page_fragment_search_listitem, null);
            holder = new ViewHolder();
            holder.viewspot_page_fragment_search_listitem_viewspot = (TextView) convertView.findViewById
            		(R.id.viewspot_page_fragment_search_listitem_viewspot);
            holder.viewspot_page_fragment_search_listitem_create = (TextView) convertView.findViewById
            		(R.id.viewspot_page_fragment_search_listitem_create);
            holder.viewspot_page_fragment_search_listitem_loading = (TextView) convertView.findViewById
            		(R.id.viewspot_page_fragment_search_listitem_loading);
            holder.viewspot_page_fragment_search_listitem_line = convertView.findViewById
            		(R.id.viewspot_page_fragment_search_listitem_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        item = getItem(position);
        // The item at position 0 is fetched but none of its fields are shown, so the list's first
        // element only reserves the slot for the create row.
        if(position == 0) {
        	// Each branch sets all four views' visibility, because a recycled view may come from
        	// the other kind of row.
        	holder.viewspot_page_fragment_search_listitem_viewspot.setVisibility(View.GONE);
        	holder.viewspot_page_fragment_search_listitem_create.setVisibility(View.VISIBLE);
        	holder.viewspot_page_fragment_search_listitem_create.setText(R.string.hotel_create);
        	// Loading label and divider are shown or hidden together.
        	if(needShowLoading) {
        		holder.viewspot_page_fragment_search_listitem_loading.setVisibility(View.VISIBLE);
        		holder.viewspot_page_fragment_search_listitem_line.setVisibility(View.VISIBLE);
        	} else {
        		holder.viewspot_page_fragment_search_listitem_loading.setVisibility(View.GONE);
        		holder.viewspot_page_fragment_search_listitem_line.setVisibility(View.GONE);
        	}
        } else {
        	holder.viewspot_page_fragment_search_listitem_viewspot.setVisibility(View.VISIBLE);
        	holder.viewspot_page_fragment_search_listitem_create.setVisibility(View.GONE);
        	holder.viewspot_page_fragment_search_listitem_loading.setVisibility(View.GONE);
        	holder.viewspot_page_fragment_search_listitem_line.setVisibility(View.GONE);
        	// Rows after 0 show `item.name`; for example, position 3 shows the name of the list's
        	// fourth element.
        	holder.viewspot_page_fragment_search_listitem_viewspot.setText(item.name);
        }
        return convertView;
	}
	
	private class ViewHolder {
		TextView viewspot_page_fragment_search_listitem_viewspot;
		TextView viewspot_page_fragment_search_listitem_create;
		TextView viewspot_page_fragment_search_listitem_loading;
		View viewspot_page_fragment_search_listitem_line;
	}

}
