/*
 * Lists content titles, each row followed by the same arrow icon. The arrow is set only when a row
 * is first inflated, because every row uses the same image and a recycled row keeps it. On each
 * bind only the title text is replaced, through the holder stored as the row's tag.
 */
package com.prirator.suitcase.business.strategy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.business.strategy.bean.ContentDetail;
import com.prirator.suitcase.common.util.ImageManager;

import java.util.List;

public class StrategyMenuListAdapter extends ArrayAdapter<ContentDetail> {

    private ViewHolder holder;
    
    private ContentDetail contentDetail;

    public StrategyMenuListAdapter(Context context, List<ContentDetail> objects) {
        super(context, 0, objects);
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused through convertView, and holder always ends up as the holder of the row
        // being returned.
        View view = convertView;
        if (view == null) {
            holder = new ViewHolder();
            LayoutInflater mInflater = LayoutInflater.from(getContext());
            view = mInflater.inflate(R.layout.strategy_item_listview_item, null);
            holder.strategy_menu_listview_img = (ImageView) view.findViewById(R.id.strategy_menu_listview_img);
            ImageManager.from(getContext()).displayImage(holder.strategy_menu_listview_img, R.mipmap.travel_page_listitem_right_icon_arrow, false);
            holder.strategy_menu_listview_txt = (TextView) view.findViewById(R.id.strategy_menu_listview_txt);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        contentDetail = getItem(position);
        holder.strategy_menu_listview_txt.setText(contentDetail.contentTitle);
        return view;
    }

    private class ViewHolder {
        ImageView strategy_menu_listview_img;
        TextView strategy_menu_listview_txt;

    }

}
