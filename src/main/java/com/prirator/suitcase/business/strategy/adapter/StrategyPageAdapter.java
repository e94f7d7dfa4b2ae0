/*
 * Fills grid cells with the image and text of each StrategyPageGridItem. Each cell keeps two tags:
 * the plain tag holds the cell's current item, and a keyed tag under
 * R.id.strategy_page_grid_img_id holds its view holder. This lets both tags exist on one view. The
 * ripple background is set only when the cell is inflated, since a recycled cell keeps it.
 */
package com.prirator.suitcase.business.strategy.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.business.strategy.bean.StrategyPageGridItem;
import com.prirator.suitcase.common.util.ImageManager;

import java.util.List;

public class StrategyPageAdapter extends ArrayAdapter<StrategyPageGridItem> {

    private ViewHolder holder;
    private StrategyPageGridItem item;

    public StrategyPageAdapter(Activity context, List<StrategyPageGridItem> list) {
        super(context, 0, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        item = getItem(position);
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.strategy_page_gridview_item, null);
            view.setTag(item);
            view.setBackgroundResource(R.drawable.gray_ripple_white_bg);
            holder = new ViewHolder();
            holder.strategy_page_griditem_txt = (TextView) view.findViewById(R.id.strategy_page_grid_txt_id);
            holder.strategy_page_griditem_img = (ImageView) view.findViewById(R.id.strategy_page_grid_img_id);
            view.setTag(R.id.strategy_page_grid_img_id, holder);
        } else {
            // A recycled cell keeps its own holder and now stands for the item at this position.
            holder = (ViewHolder) view.getTag(R.id.strategy_page_grid_img_id);
            view.setTag(item);
        }
        // Image and text are rebound on every call, so a recycled cell shows the item at its new
        // position.
        ImageManager.from(getContext()).displayImage(holder.strategy_page_griditem_img, item.getImg(), false);                   
        holder.strategy_page_griditem_txt.setText(item.getTxt());
        return view;
    }

    private class ViewHolder {
        ImageView strategy_page_griditem_img;
        TextView strategy_page_griditem_txt;
    
    }

}
