/*
 * Supplies views for a tag list of visited spots, each shown with its 1-based order number and its
 * name.
 */
package com.prirator.suitcase.business.travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.ViewedSpotItem;
import com.prirator.suitcase.widget.taglistview.TagAdapter;

import java.util.List;

public class ViewSpotFootAdapter extends TagAdapter {

    /**
     * Read on every call and shown in list order; it must not be null.
     */
    private List<ViewedSpotItem> data;
    private Context context;

    public ViewSpotFootAdapter(List<ViewedSpotItem> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    protected int getCount() {
        return data.size();
    }

    @Override
    protected View getView(final int position, ViewGroup parent) {
        // A new view is inflated for every position, with no reuse.
        View view = LayoutInflater.from(context).inflate(R.layout.item_scan_detail_viewspotfoot, null);
        TextView tvViewSpotFootIndex = (TextView) view.findViewById(R.id.tvViewSpotFootIndex);
        TextView tvViewSpotName = (TextView) view.findViewById(R.id.tvViewSpotName);
        tvViewSpotFootIndex.setText(String.valueOf(position + 1));
        tvViewSpotName.setText(data.get(position).name);
        // Only the first spot hides its vLine connector, so the line appears between spots; for
        // example, the third spot shows "3" with its line.
        if(position == 0) {
            view.findViewById(R.id.vLine).setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    protected Object getItemObject(int position) {
        return data.get(position);
    }

}
