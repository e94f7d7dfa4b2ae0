/*
 * Supplies the rows of a pull-to-refresh list of advertisement items. BaseNetPageAdapter handles
 * paging and holds the data source, with AdOrNoteListResp as the response type. Each row is an
 * AdNoteViewItem filled from its item. notifyCommentNumChange lets callers change one row's
 * comment count in place and redraw the list.
 */
package com.prirator.suitcase.business.mainpage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.prirator.suitcase.bean.network.response.AdOrNoteListResp;
import com.prirator.suitcase.business.BaseNetPageAdapter;
import com.prirator.suitcase.business.mainpage.bean.AdvertisementItem;
import com.prirator.suitcase.business.mainpage.view.AdNoteViewItem;
import com.prirator.suitcase.common.http.JsonParserProxy;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * 广告和游记列表Adapter
 */
public class AdNoteListAdapter extends BaseNetPageAdapter<AdvertisementItem, AdOrNoteListResp> {

    public AdNoteListAdapter(Context context, PullToRefreshListView refreshView) {
        super(context, refreshView);
    }


    @Override
    protected JsonParserProxy getJsonParserProxy() {
        return null;
    }

    @Override
    public Class getResponseClass() {
        return AdOrNoteListResp.class;
    }

    @Override
    public void onRequestSuccess(AdOrNoteListResp response) {

        super.onRequestSuccess(response);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled row is already an AdNoteViewItem, so a view is created only when none is
        // passed in; initData then binds it to the item at this position.
        if (view == null) {
            view = new AdNoteViewItem(getContext());
        }

        ((AdNoteViewItem) view).initData((AdvertisementItem) getItem(i));

        return view;
    }

    /**
     * 通过id进行查询当前item.刷新item评论数
     * @param id 广告id
     * @param remarkCount 广告评论数量
     */
    public void notifyCommentNumChange(int id , int remarkCount){
        List<AdvertisementItem> advertisementItems =  getDataSource();
        if (advertisementItems == null || advertisementItems.size() == 0)
            return;

        for (int i=0; i<advertisementItems.size();i++){
            // Ids are stored as strings and parsed here, so an id that is not a number throws
            // NumberFormatException. Only the first matching row is updated.
            if (Integer.parseInt(advertisementItems.get(i).getAdvertisementId()) == id){
                //找到需要更改的项
                advertisementItems.get(i).setCommentNum(remarkCount);
                break;
            }
        }

        // This runs even when no id matched; only a null or empty list returns before it.
        notifyDataSetChanged();

    }
}
