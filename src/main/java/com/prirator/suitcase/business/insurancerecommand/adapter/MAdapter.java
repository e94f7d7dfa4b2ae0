package com.prirator.suitcase.business.insurancerecommand.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 保险推荐列表适配器: the list has one row, the page's single pre-inflated item view, so the
 * page keeps direct hold of every item and child inside it.
 */
public class MAdapter extends BaseAdapter {

    private Context context;

    private View onlyItemView;

    public MAdapter(Context context, View onlyItemView) {
        this.context = context;
        this.onlyItemView = onlyItemView;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return onlyItemView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return onlyItemView;
    }
}
