/*
 * Builds one list row per CountryInfo. Each row has a country picture with a name label and an
 * inner zone that lists that country's Information items. getView reuses recycled rows through a
 * ViewHolder kept in the row tag. It clears and rebuilds the inner zone on every bind, inflating
 * one sub-row per item and adding a trailing "more" row when there are five or more. Every
 * clickable view it creates gets this adapter as listener and either a CountryInfo or an
 * Information as tag. onClick dispatches on that tag's type to the hosting InformationActivity.
 */
package com.prirator.suitcase.business.information.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.CountryInfo;
import com.prirator.suitcase.bean.db.Information;
import com.prirator.suitcase.business.information.activity.InformationActivity;
import com.prirator.suitcase.common.util.ImageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter is also the single click listener for the country picture, every item sub-row and
 * the "more" row. Those views carry their data in their tags, not in adapter state.
 */
public class InformationListAdapter extends ArrayAdapter<CountryInfo> implements View.OnClickListener {

    ImageManager imManager;
    private CountryInfo cInfo;
    /**
     * Scratch fields shared across getView calls. They are valid only while one row is being
     * bound.
     */
    private ArrayList<Information> infos;
    private int size;
    private ViewHolder holder;

    public InformationListAdapter(Context context, List<CountryInfo> objects) {
        super(context, 0, objects);
        imManager = ImageManager.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a freshly inflated row gets the mark image and background. Both are the same for
        // every country, so recycled rows keep what was set here.
        if (convertView == null) {
            holder = new ViewHolder();
            holder.information_page_item = LayoutInflater.from(getContext()).inflate(
                    R.layout.information_page_listview_item, null);

            holder.information_page_country_mark_img = (ImageView) holder.information_page_item
                    .findViewById(R.id.information_page_country_mark_img);
            imManager.displayImage(holder.information_page_country_mark_img, R.mipmap.information_page_country_mark_img,
                    false);
            // 背景图片
            holder.information_page_item_bg = holder.information_page_item
                            .findViewById(R.id.information_page_item_bg);
            
            imManager.setBackground(holder.information_page_item_bg,R.mipmap.information_page_info_zone,false);
            holder.information_page_item.setTag(holder);
      
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 设置每个国家图片
        holder.information_page_country_img = holder.information_page_item
                .findViewById(R.id.information_page_country_img);
        // The country picture view fetched just above is tagged with this row's CountryInfo. A tap
        // on it then reaches getMore through onClick.
        cInfo = getItem(position);
        // 将数据存入Tag
        holder.information_page_country_img.setTag(cInfo);
        //设置监听器
        holder.information_page_country_img.setOnClickListener(this);

        // 当国家的英文名称为空的时候那么就认为国家图片左面的蒙版为空
        if (cInfo.getCountryEnName() == null || "".equals(cInfo.getCountryEnName().trim())) {
            // A null or whitespace-only English name (checked after trim) gets the general picture
            // and hides the mark. Otherwise the mark is shown and the picture comes from
            // localPicture, or the general picture when that is empty.
            imManager.setBackground(holder.information_page_country_img, R.mipmap.information_page_general_info, false);
            holder.information_page_country_mark_img.setVisibility(View.GONE);
        } else {
            // 图片设置
            // 从本地获取国家图片
            if (cInfo.localPicture == null || "".equals(cInfo.localPicture)) {
                imManager.setBackground(holder.information_page_country_img, R.mipmap.information_page_general_info, false);
            } else {
                imManager.setBackground(holder.information_page_country_img, cInfo.localPicture, false);
            }
            // Visibility is set in both branches because a recycled row may arrive with either
            // state from its previous country.
            holder.information_page_country_mark_img.setVisibility(View.VISIBLE);
        }

        // 设置中文名
        holder.information_page_country_mark_txt = (TextView) holder.information_page_item
                .findViewById(R.id.information_page_country_mark_txt);
        // The name label is found again on each bind rather than cached, then given the country
        // name.
        holder.information_page_country_mark_txt.setText(cInfo.getCountryName());

        // 设置资讯数据展示
        holder.information_page_info_zone = (LinearLayout) holder.information_page_item
                .findViewById(R.id.information_page_info_zone);

        // 将数据清空
        holder.information_page_info_zone.removeAllViews();
        // 赋值资讯信息
        infos = cInfo.getSuitCases();
        // The zone was emptied just above, so sub-rows left by a recycled row's previous country
        // don't pile up. A null list leaves the zone empty, with no sub-rows and no "more" row.
        if (infos != null) {
            size = infos.size();
            // Each item inflates a new sub-row with its picture and title. For example, with 3
            // items, 3 sub-rows are added and only the third hides its divider.
            for (int i = 0; i < size; i++) {
                holder.information_page_listview_item_initem = LayoutInflater.from(getContext()).inflate(
                        R.layout.information_page_listview_item_initem, null);
                holder.information_page_infoImg = (ImageView) holder.information_page_listview_item_initem
                        .findViewById(R.id.information_page_infoImg);
                
                // 设置资讯图片
                // 从本地获取资讯图片
                if (infos.get(i).localPicture == null || "".equals(infos.get(i).localPicture)) {
                    imManager.displayImage(holder.information_page_infoImg, R.mipmap.information_page_info_mark_img, false);
                } else {
                    imManager.displayImage(holder.information_page_infoImg, infos.get(i).localPicture, false);
                }

                holder.information_page_infoTxt = (TextView) holder.information_page_listview_item_initem
                        .findViewById(R.id.information_page_infoTxt);
                //设置资讯标题
                holder.information_page_infoTxt.setText(infos.get(i).getInfoTitle());

                // Only the last sub-row hides its divider, so no line hangs below the final item.
                if (i == size - 1) {//当当前为最后一条资讯的时候则将资讯的分割线隐藏掉
                    holder.information_page_listview_item_initem.findViewById(R.id.information_page_listview_item_initem_divide)
                            .setVisibility(View.GONE);
                }
                //将该条资讯内容添加到资讯展示区
                holder.information_page_info_zone.addView(holder.information_page_listview_item_initem);
                //将点中资讯获取到
                holder.information_page_listview_item_initem.setTag(infos.get(i));
                //添加点击事件监听
                holder.information_page_listview_item_initem.setOnClickListener(this);
            }

            // 如果该国家的资讯达到5条及以上则需要添加一个更多栏
            if (size >= 5) {
                // With size 5 or more, one extra "more" row is appended: 5 items give 6 views and
                // 4 give 4. It is tagged with the CountryInfo, so onClick handles it like the
                // country picture.
                holder.information_page_listview_item_initem = LayoutInflater.from(getContext()).inflate(
                        R.layout.information_page_listview_item_initem_get_more, null);
                // 设置点击查看更多事件
                holder.information_page_info_zone.addView(holder.information_page_listview_item_initem);
                holder.information_page_listview_item_initem.setTag(cInfo);
                holder.information_page_listview_item_initem.setOnClickListener(this);
            }
        }

        return holder.information_page_item;
    }

    /**
     * Dispatch relies only on the clicked view's tag. A CountryInfo opens all of that country's
     * items; anything else is cast to Information for the detail page. The context must be an
     * InformationActivity, or the cast fails.
     */
    @Override
    public void onClick(View v) {
        // 当获取到的是国家的tag的时候则将本国的所有资讯返回到资讯界面其中包括图片以及国家名称
        if (v.getTag() instanceof CountryInfo) {
            ((InformationActivity) getContext()).getMore((CountryInfo) v.getTag());
        } else {
            // 当获取到的是Information的tag的时候则将本国的资讯的详细信息放到资讯的详细信息详情基础界面
            ((InformationActivity) getContext()).getInformation((Information) v.getTag());
        }
    }

    /**
     * 封装控件子元素内容
     */
    private class ViewHolder {
        /**
         * The sub-row fields are reassigned inside the loop, so after a bind they point at the
         * last sub-row that was added.
         */
        View information_page_item;
        ImageView information_page_country_mark_img;
        View information_page_item_bg;
        TextView information_page_country_mark_txt;
        LinearLayout information_page_info_zone;
        View information_page_listview_item_initem;
        View information_page_country_img;
        ImageView information_page_infoImg;
        TextView information_page_infoTxt;
    }
}
