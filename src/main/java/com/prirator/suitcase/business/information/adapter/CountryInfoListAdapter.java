/*
 * Binds one country's Information items into list rows. The first row is a header that shows the
 * country picture; each later row shows one item's title and picture. getView inflates a row only
 * when no recycled view is offered. It caches the row's child views in a ViewHolder stored as the
 * row's tag, then fills the row from getItem(position). Pictures are loaded through ImageManager
 * and fall back to a bundled mipmap when localPicture is null or empty.
 */
package com.prirator.suitcase.business.information.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.Information;
import com.prirator.suitcase.common.util.ImageManager;

import java.util.List;

public class CountryInfoListAdapter extends ArrayAdapter<Information> {
    /**
     * Item of the row being bound. It is overwritten on every getView call, so it only has meaning
     * during that call.
     */
    private Information info;
    
    /**
     * Holder of the row being bound, replaced on every call. A recycled row brings back its own
     * holder through its tag.
     */
    private ViewHolder holder;
    
    ImageManager imManager;
    
    public CountryInfoListAdapter(Context context, List<Information> objects) {
        super(context, 0, objects);
        // One ImageManager is taken from the context and reused for every row this adapter binds.
        imManager = ImageManager.from(context);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means a new row must be inflated and its children looked up once.
        // Otherwise the tag set below returns those cached lookups, so removing setTag would make
        // the else branch fail on reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            holder.information_page_item = LayoutInflater.from(getContext())
                    .inflate(R.layout.information_page_country_listview_body_item, null);
            holder.information_page_title_item = holder.information_page_item
                    .findViewById(R.id.information_page_title_item);
            holder.information_page_country_img = holder.information_page_item
                    .findViewById(R.id.information_page_country_img);
            holder.information_page_infoTxt = (TextView) holder.information_page_item
                    .findViewById(R.id.information_page_infoTxt);
            holder.information_page_infoImg = (ImageView) holder.information_page_item
                    .findViewById(R.id.information_page_infoImg);
            holder.information_page_item.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        info = getItem(position);
        // ---------为第一个item的资讯页面中提供国家图片
        if (position == 0) {
            // Only position 0 shows the title section that holds the country picture. A recycled
            // row used at a later position hides it again in the else branch, so both branches
            // must set the visibility.
            holder.information_page_title_item.setVisibility(View.VISIBLE);
            // 从本地缓存加载简介图片
            if (info.localPicture == null || "".equals(info.localPicture)) {
                // The picture is applied as a background rather than an image source. With
                // localPicture null or empty, the bundled general-info picture is used.
                imManager.setBackground(holder.information_page_country_img, R.mipmap.information_page_general_info, false);
            } else {
                imManager.setBackground(holder.information_page_country_img, info.localPicture, false);
            }
        } else {
            holder.information_page_title_item.setVisibility(View.GONE);
            // Later positions show the item's title, plus either its cached picture or the default
            // mark image, through displayImage.
            holder.information_page_infoTxt.setText(info.getInfoTitle());
            // 资讯图片设置
            // 从本地缓存资讯图片
            if (info.localPicture == null || "".equals(info.localPicture)) {
                imManager.displayImage(holder.information_page_infoImg, R.mipmap.information_page_info_mark_img, false);
            } else {
                imManager.displayImage(holder.information_page_infoImg, info.localPicture, false);
            }
        }
        // This is the holder's own inflated row, which is the recycled convertView whenever one
        // was passed in.
        return holder.information_page_item;
    }
    
    /**
     * Each field holds a view found once in an inflated row, so rebinding skips repeated
     * findViewById calls.
     */
    private class ViewHolder {
        View information_page_item;
        View information_page_country_img;
        View information_page_title_item;
        TextView information_page_infoTxt;
        ImageView information_page_infoImg;
    }
}
