/*
 * Shows a row of weather images; each list entry is a drawable resource id that is handed to
 * ImageManager for display.
 */
package com.prirator.suitcase.business.travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.common.util.ImageManager;

import java.util.ArrayList;

public class TravelAssistantWeatherAdapter extends ArrayAdapter<Integer> {
    private ViewHolder holder;

    public TravelAssistantWeatherAdapter(Context context, ArrayList<Integer> objects)
    {
        super(context, 0, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.travelassistant_detail_page_weather_img, null);
            holder = new ViewHolder();
            // The root of the inflated layout is itself the ImageView, so it is cast directly
            // without a lookup.
            holder.travelassistant_detail_page_weather_img = (ImageView) convertView;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Unboxes the Integer entry, so a null entry throws here.
        int item = getItem(position);
        ImageManager.from(getContext()).displayImage(holder.travelassistant_detail_page_weather_img, item, false);
        return convertView;
    }

    private class ViewHolder {
        ImageView travelassistant_detail_page_weather_img;
    }
}
