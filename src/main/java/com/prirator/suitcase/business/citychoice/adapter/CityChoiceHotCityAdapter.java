/*
 * ArrayAdapter that fills each grid cell with a City's name only. It reuses cells through a
 * ViewHolder kept in the view tag.
 */
package com.prirator.suitcase.business.citychoice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.City;

import java.util.List;

/**
 * 热门城市适配器
 */
public class CityChoiceHotCityAdapter extends ArrayAdapter<City> {

    /**
     * Kept as fields but only meaningful inside one getView call; each call overwrites both.
     */
    private ViewHolder holder;
    private City city;

    public CityChoiceHotCityAdapter(Context context, List<City> list){
        // Resource id 0 is passed because getView inflates its own layout and never uses
        // ArrayAdapter's default view creation.
        super(context, 0, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if(convertView == null){
            holder = new ViewHolder();

            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.citychoice_page_gridview_item, null);
            holder.citychoice_page_gridview_item_txt =
                    (TextView)convertView.findViewById(R.id.citychoice_page_gridview_item_txt);
            // The tag lets a recycled convertView skip the findViewById lookups on later calls.
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        //查数据
        city = getItem(position);

        //界面展示
        holder.citychoice_page_gridview_item_txt.setText(city.cityName);

        return convertView;
    }

    private class ViewHolder{
        TextView citychoice_page_gridview_item_txt;
    }
}
