/*
 * Lists travel-note items on a user's profile from a list the caller supplies, drawing each one
 * with AdNoteViewItem and hiding the author avatar. notifyCommentNumChange lets another screen
 * push a new comment count for one item and then redraws the list.
 */
package com.prirator.suitcase.business.usercenter.apapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.prirator.suitcase.business.mainpage.bean.AdvertisementItem;
import com.prirator.suitcase.business.mainpage.view.AdNoteViewItem;

import java.util.List;

/**
 * <p>
 * Title: UserInfoYouJiListAdapter.java
 * </p>
 * <p>
 * Description: 用户信息中游记Item适配器
 * </p>
 */
public class UserInfoYouJiListAdapter extends BaseAdapter {
    private Context context;

    private List<AdvertisementItem> dataSource;

    public UserInfoYouJiListAdapter(Context context, List<AdvertisementItem> dataSource) {
        this.context = context;
        this.dataSource = dataSource;
    }

    @Override
    public int getCount() {
        // Count and items are read from the held list on each call, so changes to that list appear
        // after notifyDataSetChanged.
        return dataSource.size();
    }

    @Override
    public Object getItem(int position) {
        return dataSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new AdNoteViewItem(context);
        }
        AdNoteViewItem advertisementItemView = (AdNoteViewItem) convertView;
        advertisementItemView.initData((AdvertisementItem) getItem(position));
        (advertisementItemView.getUserHeadImgView()).setVisibility(View.GONE);
        return convertView;
    }

    /*
     * 接受其他页面的评论数量改变
     */
    public void notifyCommentNumChange(int linkId, int commentNum) {
        List<AdvertisementItem> dataSource = this.dataSource;
        // A null or empty list returns before any redraw.
        if(null == dataSource || dataSource.size() == 0){
            return ;
        }
        for (int i = 0; i < dataSource.size(); i++) {
            AdvertisementItem info = dataSource.get(i);
            // String ids are parsed to int and compared with linkId. Only the first match is
            // changed, and notifyDataSetChanged still runs when nothing matched.
            if (Integer.parseInt(info.getAdvertisementId()) == linkId) {
               info.setCommentNum(commentNum);
               break;
            }
        }

        notifyDataSetChanged();
        
    }       

}
