/*
 * Drives a grid of main-page entries, each with an icon and a label, and also serves as the grid's
 * item click listener. Tapping a cell sends a GA event named by the item and starts the item's
 * activity class. The cell at position 6 shows a red dot based on a server request that sends the
 * time stored in preferences under ZiXunRedPointRequestTime. Tapping that cell saves the current
 * time under that key, so the next request sends the time of the last tap.
 */
package com.prirator.suitcase.business.mainpage.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.network.request.AdDiscoveryReq;
import com.prirator.suitcase.bean.network.response.AdDiscoveryResp;
import com.prirator.suitcase.business.mainpage.bean.MainPageGridItem;
import com.prirator.suitcase.common.http.FocusHttpClient;
import com.prirator.suitcase.common.http.RequestSuccessListener;
import com.prirator.suitcase.common.util.DateUtils;
import com.prirator.suitcase.common.util.GAUtils;
import com.prirator.suitcase.common.util.SharedPreferenceUtil;

import java.util.List;

public class MainPageAdapter extends ArrayAdapter<MainPageGridItem> implements AdapterView.OnItemClickListener {

    /**
     * holder and item are shared fields overwritten by each getView call, not per-row state.
     */
    private ViewHolder holder;
    private MainPageGridItem item;

    public MainPageAdapter(Activity activity, List<MainPageGridItem> list) {
        super(activity, 0, list);
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        item = getItem(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.main_page_gridview_item, null);
            holder = new ViewHolder();

            holder.tvText = (TextView) convertView.findViewById(R.id.main_page_grid_txt_id);
            holder.ivImg = (ImageView) convertView.findViewById(R.id.main_page_grid_img_id);
            holder.ivRedPoint = (ImageView) convertView.findViewById(R.id.ivRedPoint);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.ivImg.setImageResource(item.getImg());
        holder.tvText.setText(item.getTxt());
        // Only this cell triggers a network request, and it does so on every bind; the dot keeps
        // its previous visibility until the callback sets it. Every other cell, position 2
        // included, hides its dot with INVISIBLE, which keeps the dot's layout space.
        if (position == 6) {
            requestTravelInformationNews(holder.ivRedPoint);
        } else {
            holder.ivRedPoint.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }






    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 2 clears the showViewSpotRedPoint preference flag and hides its dot with GONE.
        // Position 6 records the tap time that the next red-dot request sends.
        if(position == 2) {
            SharedPreferenceUtil.saveBoolean("showViewSpotRedPoint", false);
            view.findViewById(R.id.ivRedPoint).setVisibility(View.GONE);
        }
        if (position == 6) {
            SharedPreferenceUtil.saveString("ZiXunRedPointRequestTime", DateUtils.getCurDateTime());
            view.findViewById(R.id.ivRedPoint).setVisibility(View.GONE);
        }
        // The item is read through the AdapterView, and its getGaEvent value is a string resource
        // id that is resolved before sending.
        MainPageGridItem item = (MainPageGridItem) parent.getItemAtPosition(position);
        // 发送 GA 统计请求
        GAUtils.getInstance().send("P_首页", getContext().getString(item.getGaEvent()));
        getContext().startActivity(new Intent(getContext(), item.getIntentClass()));
    }

    private void requestTravelInformationNews(final ImageView ivRedPoint) {
        // 请求服务器获取最新资讯
        AdDiscoveryReq req = new AdDiscoveryReq(SharedPreferenceUtil.getString("ZiXunRedPointRequestTime", "2016-01-01 12:00:00"), AdDiscoveryReq.TYPE_ZIXUN);
        FocusHttpClient.getInstance().requestGet(getContext(), req, AdDiscoveryResp.class, new RequestSuccessListener<AdDiscoveryResp>() {
            @Override
            public void onRequestSuccess(AdDiscoveryResp resp) {
                // Only a response code of 1 shows the dot; a null response or any other code hides
                // it.
                if (resp != null && resp.getResponse() == 1) {
                    ivRedPoint.setVisibility(View.VISIBLE);
                } else {
                    ivRedPoint.setVisibility(View.INVISIBLE);
                }
            }
        });
    }


    private class ViewHolder {
        ImageView ivImg;
        ImageView ivRedPoint;
        TextView tvText;
    }

}
