/*
 * Feeds a paged, pull-to-refresh list of suitcase orders. The base adapter loads pages as
 * OrderListResp through the default JSON proxy, and each row is a SuitcaseOrderView that renders
 * one SuitcaseOrder.
 */
package com.prirator.suitcase.business.usercenter.apapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.prirator.suitcase.bean.SuitcaseOrder;
import com.prirator.suitcase.bean.network.response.OrderListResp;
import com.prirator.suitcase.business.BaseNetPageAdapter;
import com.prirator.suitcase.business.usercenter.view.SuitcaseOrderView;
import com.prirator.suitcase.common.http.DefaultJsonParserProxy;
import com.prirator.suitcase.common.http.JsonParserProxy;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** 
 * <p>Title: SuitcaseOrderListAdapter.java</p> 
 */
public class SuitcaseOrderListAdapter extends BaseNetPageAdapter<SuitcaseOrder, OrderListResp>{

    public SuitcaseOrderListAdapter(Context context, PullToRefreshListView pullToRefreshListView) {
        super(context, pullToRefreshListView);
    }

    @Override
    protected JsonParserProxy getJsonParserProxy() {
        return new DefaultJsonParserProxy();
    }

    @Override
    public Class getResponseClass() {
        return OrderListResp.class;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A SuitcaseOrderView is created only when nothing is recycled. A recycled view is cast
        // back and refilled through initData, so every row view must be a SuitcaseOrderView.
        if(convertView == null){
            convertView = new SuitcaseOrderView(getContext());
        }
        SuitcaseOrderView pageContextView = (SuitcaseOrderView) convertView;
        SuitcaseOrder orderItem = getDataSource().get(position);
        pageContextView. initData(orderItem);
        
        return convertView;
    }

}
