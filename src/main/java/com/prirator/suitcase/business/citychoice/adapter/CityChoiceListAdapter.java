/*
 * Adapter for a list that mixes section title rows and city rows. Every row view holds both a
 * group header and a child part, and getView shows one and hides the other by City.isTitle(). A
 * city row gets a check mark when it is already chosen. In the itinerary flow that means a name
 * match in lineCities; otherwise it means membership in the list from
 * BusinessUtil.getCities(true). Non-Chinese cities also get a country suffix.
 */
package com.prirator.suitcase.business.citychoice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.City;
import com.prirator.suitcase.business.pub.pubutil.BusinessUtil;
import com.prirator.suitcase.common.util.ImageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市选择列表适配器
 */
public class CityChoiceListAdapter extends ArrayAdapter<City> {

    private ViewHolder holder;
    private City city;
    /**
     * Number of lineCities entries the check loop scans; it stays 0 when lineCities is null or
     * empty, so the loop never reads that list.
     */
    private int size = 0;
    private ArrayList<String> lineCities;
    boolean isFromTravel;//是否为行程添加的城市选择
    /**
     * Loaded lazily on the first non-itinerary city row and then kept for the adapter's life; a
     * null result is retried on the next row.
     */
    ArrayList<City> selected;//已选择的城市

    public CityChoiceListAdapter(Context context, List<City> list, ArrayList<String> lineCities, boolean isFromTravel) {
        super(context, 0, list);
        this.lineCities = lineCities;
        // Example: three line cities give size 3; a null or empty list leaves 0.
        size = lineCities != null && lineCities.size() > 0 ? lineCities.size() : size;
        this.isFromTravel = isFromTravel;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.citychoice_page_listview_child, null);
            holder.citychoice_page_listview_group =
                    convertView.findViewById(R.id.citychoice_page_listview_group);
            // The header background is set once at inflation, because every title row uses the
            // same image.
            ImageManager.from(getContext()).setBackground(holder.citychoice_page_listview_group,
                    R.mipmap.citychoice_page_listview_group_bg, false);
            holder.citychoice_page_listview_group_txt =
                    (TextView) holder.citychoice_page_listview_group.findViewById(R.id.citychoice_page_listview_group_txt);
            holder.citychoice_page_listview_child =
                    convertView.findViewById(R.id.citychoice_page_listview_child);
            holder.citychoice_page_listview_child_txt =
                    (TextView) holder.citychoice_page_listview_child.findViewById(R.id.citychoice_page_listview_child_txt);

            holder.citychoice_page_selected_mark =
                    (ImageView) holder.citychoice_page_listview_child.findViewById(R.id.citychoice_page_selected_mark);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //查数据
        city = getItem(position);

        //界面展示
        if(city.isTitle()){
            holder.citychoice_page_listview_group.setVisibility(View.VISIBLE);
            holder.citychoice_page_listview_child.setVisibility(View.GONE);
            holder.citychoice_page_listview_group_txt.setText(city.getCityName());
        }else{
            holder.citychoice_page_listview_group.setVisibility(View.GONE);
            holder.citychoice_page_listview_child.setVisibility(View.VISIBLE);
            if (isFromTravel) {//专门针对行程添加的城市选择
                // Hidden first because a recycled row may still show the mark from the city it
                // displayed before; the loop re-shows it only on a match.
                holder.citychoice_page_selected_mark.setVisibility(View.GONE);
                for (int i = 0; i < size; i++) {
                    //已经选择过的，展示勾
                    if (city.getCityName().equals(lineCities.get(i))) {
                        ImageManager.from(getContext()).displayImage(holder.citychoice_page_selected_mark,
                                R.mipmap.citychoice_page_selected_mark, false);
                        holder.citychoice_page_selected_mark.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            } else {//其他情况
                if (selected == null) {
                    selected = BusinessUtil.getCities(true);
                }
                // contains decides a match with City's equals method.
                if (selected != null && selected.contains(city)) {
                    ImageManager.from(getContext()).displayImage(holder.citychoice_page_selected_mark,
                            R.mipmap.citychoice_page_selected_mark, false);
                    holder.citychoice_page_selected_mark.setVisibility(View.VISIBLE);
                } else {
                    holder.citychoice_page_selected_mark.setVisibility(View.GONE);
                }
            }

            // Cities whose country is "中国" show the bare name; others get the country in
            // full-width parentheses, so name A in country B displays as "A（B）".
            holder.citychoice_page_listview_child_txt.setText(city.getCityName() +
                    ("中国".equals(city.getCountryName()) ? "" : "（" + city.getCountryName() + "）"));
        }

        return convertView;
    }

    private class ViewHolder {
        View citychoice_page_listview_group;
        TextView citychoice_page_listview_group_txt;
        View citychoice_page_listview_child;
        TextView citychoice_page_listview_child_txt;
        ImageView citychoice_page_selected_mark;//行程城市勾选标记
    }
}
