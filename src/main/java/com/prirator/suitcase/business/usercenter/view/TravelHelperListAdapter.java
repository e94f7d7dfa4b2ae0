/*
 * Backs a list of TravelAssistantItem rows, each drawn by a TravelHelperViewItem. A row view is
 * reused when the list hands back a recycled one and is rebound to its row's data and the shared
 * listener on every getView.
 */
package com.prirator.suitcase.business.usercenter.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.prirator.suitcase.bean.db.TravelAssistantItem;

import java.util.List;

/**
 * 旅游帮手的list显示adapater
 */

public class TravelHelperListAdapter extends BaseAdapter {

    private Context context;
    private List<TravelAssistantItem> datas;
    private TravelHelperViewItem.YouJiItemOperateListener listener;


    public TravelHelperListAdapter(Context context,List<TravelAssistantItem> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position,View convertView,ViewGroup parent) {

        if(convertView==null){
            convertView = new TravelHelperViewItem(context);
        }

        TravelHelperViewItem item = (TravelHelperViewItem) convertView;
        item.initData(datas.get(position));
        item.setYouJiItemOperateListener(listener);

        return convertView;
    }


    /**
     * Rows already on screen pick up a new listener only when getView rebinds them.
     */
    public void setListener(TravelHelperViewItem.YouJiItemOperateListener listener) {
        this.listener = listener;
    }



}
