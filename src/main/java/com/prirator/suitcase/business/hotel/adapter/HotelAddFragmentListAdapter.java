/*
 * Shows a list of hotels, one row per HotelItem, with each row displaying that hotel's name. Each
 * row is inflated from one layout once. A holder stored in the row's tag keeps its TextView, so
 * recycled rows skip the view lookup.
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

/**
 * 添加酒店联想列表: one row per hotel whose name matches the typed text, showing the hotel name.
 */
public class HotelAddFragmentListAdapter extends ArrayAdapter<HotelItem> {

    public HotelAddFragmentListAdapter(Context context, ArrayList<HotelItem> items) {
        // The resource id 0 is never inflated, because getView below builds every row itself
        // instead of using ArrayAdapter's default text row.
        super(context, 0, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row is inflated and searched; a recycled convertView already carries its
        // holder in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.hotel_page_fragment_add_listitem, null);
            holder = new ViewHolder();
            holder.hotel_page_fragment_add_listitem_name = (TextView) convertView
                    .findViewById(R.id.hotel_page_fragment_add_listitem_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // This runs for fresh and recycled rows alike, so a reused row always shows the hotel at
        // this position.
        holder.hotel_page_fragment_add_listitem_name.setText(getItem(position).name);
        return convertView;
    }

    private class ViewHolder {
        TextView hotel_page_fragment_add_listitem_name;
    }
}
