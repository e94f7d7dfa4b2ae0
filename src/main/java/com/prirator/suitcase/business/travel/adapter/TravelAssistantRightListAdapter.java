/*
 * Lists a trip's days for the travel assistant screen, one row per day, showing a D-prefixed day
 * number, the route and the date. Views are reused through a ViewHolder kept in each row's tag.
 * The dashed separator is shown on every row except the last.
 */
package com.prirator.suitcase.business.travel.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.DayAssistantItem;

import java.util.List;

public class TravelAssistantRightListAdapter extends ArrayAdapter<DayAssistantItem> implements View.OnClickListener {
    /**
     * Points at the holder of the row being bound; it is reassigned on each getView call, so it
     * has no meaning between calls.
     */
    private ViewHolder holder;
    private DayAssistantItem item;
    /**
     * Scratch value for the route text of the row being bound.
     */
    private String travelLine;
    private SpannableString string;
    private TextAppearanceSpan bigSpan;
    
    public TravelAssistantRightListAdapter(Context context, List<DayAssistantItem> objects)
    {
        super(context, 0, objects);
        bigSpan = new TextAppearanceSpan(context, R.style.travelassistant_page_line_txt_size);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.travelassistant_detail_page_right_listview_item, null);
            holder = new ViewHolder();
            holder.travelassistant_page_right_listitem_day = (TextView) convertView.findViewById(R.id.travelassistant_page_right_listitem_day);
            holder.travelassistant_page_right_listitem_traveline = (TextView) convertView
                    .findViewById(R.id.travelassistant_page_right_listitem_traveline);
            holder.travelassistant_page_right_listitem_date = (TextView) convertView.findViewById(R.id.travelassistant_page_right_listitem_date);
            holder.travelassistant_page_right_listitem_line = convertView.findViewById(R.id.travelassistant_page_right_listitem_line);
            // Storing the holder in the tag lets a recycled row skip the findViewById lookups in
            // the else branch.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        item = getItem(position);
        if (position == getCount() - 1) {// 最后一项隐藏虚线
            holder.travelassistant_page_right_listitem_line.setVisibility(View.GONE);
        } else {
            // This must be reset for recycled rows, since a view last shown as the final row
            // arrives with its line hidden.
            holder.travelassistant_page_right_listitem_line.setVisibility(View.VISIBLE);
        }
        // Example: a tripDay of 3 shows as D3.
        holder.travelassistant_page_right_listitem_day.setText("D" + item.tripDay);
        // Commas in the stored route become dashes, so A,B,C shows as A-B-C; a null travelline
        // throws here.
        travelLine = item.travelline.replaceAll(",", "-");
        holder.travelassistant_page_right_listitem_traveline.setText(travelLine);
        holder.travelassistant_page_right_listitem_date.setText(item.date);
        // Fully transparent white, which clears any background a recycled row carried.
        convertView.setBackgroundColor(0x00FFFFFF);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {

            default:
                break;
        }
    }

    private class ViewHolder {
        TextView travelassistant_page_right_listitem_day;
        TextView travelassistant_page_right_listitem_traveline;
        TextView travelassistant_page_right_listitem_date;
        View travelassistant_page_right_listitem_line;
    }
}
