/*
 * Lists the destinations of a trip being set up, one row per City, showing its ordinal label, city
 * name, start and end dates, and a delete button that appears only in edit mode. Each clickable
 * part carries its row position in its tag, and onClick reads that tag back to find the City.
 * Outside edit mode, tapping the city or a date opens CityChoiceActivity or CalendarActivity for a
 * result. Before that it checks that cities are cached under selected_cities and, for dates, that
 * the row has a city. Delete removes the City both here and from the hosting SetTravelActivity, so
 * the context must be that Activity.
 */
package com.prirator.suitcase.business.travel.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.City;
import com.prirator.suitcase.business.citychoice.activity.CityChoiceActivity;
import com.prirator.suitcase.business.clock.activity.CalendarActivity;
import com.prirator.suitcase.business.travel.activity.SetTravelActivity;
import com.prirator.suitcase.business.travel.view.EditModeCallback;
import com.prirator.suitcase.common.util.CacheUtils;
import com.prirator.suitcase.common.util.ImageManager;
import com.prirator.suitcase.constant.Constant;

import java.util.List;

public class TravelListAdapter extends ArrayAdapter<City> implements EditModeCallback, View.OnClickListener {
    private boolean isEditMode = false;// 判断是否是编辑模式
    private ViewHolder holder;
    /**
     * Resources and the destination label prefix are read once at construction and reused for
     * every row and toast.
     */
    private Resources res;
    private String destin_txt;

    public TravelListAdapter(Context context, List<City> objects)
    {
        super(context, 0, objects);
        res = context.getResources();
        destin_txt = context.getString(R.string.travel_page_listitem_des);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.travel_page_listview_item, null);
            holder = new ViewHolder();
        }
        // Every child view is looked up again on each call, so the holder only groups these
        // references for the current binding.
        holder.travel_page_left_txt = (TextView) convertView.findViewById(R.id.travel_page_left_txt_id);
        holder.travel_page_delete = (ImageView) convertView.findViewById(R.id.travel_page_delete_id);
        holder.travel_page_right_icon = (ImageView) convertView.findViewById(R.id.travel_page_right_icon_id);
        holder.travel_page_left_icon = (ImageView) convertView.findViewById(R.id.travel_page_left_icon_id);
        holder.travel_page_right_city = (TextView) convertView.findViewById(R.id.travel_page_right_city_id);
        holder.travel_page_item_select_city = convertView.findViewById(R.id.travel_page_item_select_city);
        // The row position goes in the tag so that onClick can recover which City was tapped.
        holder.travel_page_item_select_city.setTag(position);

        holder.travel_page_item_select_single_date = convertView.findViewById(R.id.travel_page_item_select_single_date);
        // The single-date view is hidden on every row; only the paired start and end dates are
        // shown.
        holder.travel_page_item_select_single_date.setVisibility(View.GONE);

        holder.travel_page_calendar_right_date_icon_id = (ImageView) convertView.findViewById(R.id.travel_page_calendar_right_date_icon_id);
        holder.travel_page_calendar_left_date_icon_id = (ImageView) convertView.findViewById(R.id.travel_page_calendar_left_date_icon_id);
        holder.travel_page_listitem_first_date = convertView.findViewById(R.id.travel_page_listitem_first_date);
        holder.travel_page_listitem_second_date = convertView.findViewById(R.id.travel_page_listitem_second_date);
        holder.travel_page_listitem_plane = (ImageView) convertView.findViewById(R.id.travel_page_listitem_plane);
        holder.travel_page_calendar_left_date_txt = (TextView) convertView.findViewById(R.id.travel_page_calendar_left_date_txt);
        holder.travel_page_calendar_right_date_txt = (TextView) convertView.findViewById(R.id.travel_page_calendar_right_date_txt);

        holder.travel_page_calendar_left_date_txt.setText(getItem(position).getStartDate());
        holder.travel_page_calendar_right_date_txt.setText(getItem(position).getEndDate());

        // The label is the prefix followed by the 1-based row number; row 0 shows the prefix plus
        // 1.
        holder.travel_page_left_txt.setText(destin_txt + (position + 1));
        if (isEditMode) {
            ImageManager.from(getContext()).displayImage(holder.travel_page_delete, R.mipmap.travel_page_listitem_delete, false);
            holder.travel_page_delete.setVisibility(View.VISIBLE);
        } else {
            holder.travel_page_delete.setVisibility(View.GONE);
        }
        ImageManager.from(getContext()).displayImage(holder.travel_page_listitem_plane, R.mipmap.travel_page_listitem_plane, false);
        ImageManager.from(getContext()).displayImage(holder.travel_page_right_icon, R.mipmap.travel_page_listitem_right_icon_arrow, false);
        // Both date icons use the same left-icon resource.
        ImageManager.from(getContext()).displayImage(holder.travel_page_calendar_right_date_icon_id, R.mipmap.travel_page_calendar_left_icon, false);
        ImageManager.from(getContext()).displayImage(holder.travel_page_calendar_left_date_icon_id, R.mipmap.travel_page_calendar_left_icon, false);
        // The delete button gets the row position and always has this adapter as its listener; it
        // is only visible in edit mode.
        holder.travel_page_delete.setTag(position);
        holder.travel_page_delete.setOnClickListener(this);
        ImageManager.from(getContext()).displayImage(holder.travel_page_left_icon, R.mipmap.travel_page_listitem_first, false);

        holder.travel_page_right_city.setText(getItem(position).getCityName());

        holder.travel_page_listitem_first_date.setTag(position);
        holder.travel_page_listitem_second_date.setTag(position);

        // Setting a listener again makes the view clickable, which undoes the setClickable(false)
        // from an earlier edit-mode binding of a recycled row. In edit mode the city and date
        // views stop reacting, leaving only delete.
        if (!isEditMode) {
            holder.travel_page_listitem_first_date.setOnClickListener(this);
            holder.travel_page_listitem_second_date.setOnClickListener(this);
            holder.travel_page_item_select_city.setOnClickListener(this);
        } else {
            holder.travel_page_listitem_first_date.setClickable(false);
            holder.travel_page_listitem_second_date.setClickable(false);
            holder.travel_page_item_select_city.setClickable(false);
        }
        return convertView;
    }

    @Override
    public boolean isEditMode() {
        return isEditMode;
    }

    @Override
    public void setEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.travel_page_delete_id:// 点击删除
                // The tag holds the row position set in getView and is unboxed to find the City.
                int tag = (int) v.getTag();
                City remove = getItem(tag);
                // ArrayAdapter.remove drops the City and notifies the list to redraw. The hosting
                // SetTravelActivity then drops it from its selected cities; if the context is any
                // other class, the cast throws.
                remove(remove);// 从List中删除
                ((SetTravelActivity) getContext()).removeSeletedCity(remove);// 删除已选择的城市列表中
                break;
            case R.id.travel_page_item_select_city:// 点击item里的城市重新选择
                // Edit mode ignores city taps even when a listener is still attached.
                if (isEditMode) {
                    break;
                }
                Integer pos = (Integer) v.getTag();
                // Without a cached selected_cities entry, the travel_page_choose_begin_toast
                // message is shown and no screen opens.
                if (!CacheUtils.getInstance().isExsit("selected_cities")) {
                    Toast.makeText(getContext(), res.getString(R.string.travel_page_choose_begin_toast), Toast.LENGTH_SHORT).show();
                    break;
                }
                intent = new Intent(getContext(), CityChoiceActivity.class);
                // City choice receives a 1-based index, so row 0 sends 1. The result comes back
                // under FROM_TRAVEL_TO_CITYCHOICE to the Activity that is this adapter's context.
                intent.putExtra("travel_citychoice", pos + 1);
                ((Activity) getContext()).startActivityForResult(intent, Constant.QuestCode.FROM_TRAVEL_TO_CITYCHOICE);
                break;
            case R.id.travel_page_listitem_first_date:
                // Opens the calendar for the start date, passing the row position, a start flag of
                // true and the current start date, with request code 6.
                if (!isEditMode) {
                    pos = (Integer) v.getTag();
                    if (!CacheUtils.getInstance().isExsit("selected_cities")) {
                        Toast.makeText(getContext(), res.getString(R.string.travel_page_choose_begin_toast), Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // A row with a null or empty city name cannot get dates. The toast appends the
                    // 1-based row number, so row 2 shows the message plus 3.
                    if (getItem(pos).getCityName() == null || "".equals(getItem(pos).getCityName())) {
                        Toast.makeText(getContext(), res.getString(R.string.travel_page_choose_des_toast) + (pos + 1), Toast.LENGTH_SHORT).show();
                        break;
                    }
                    intent = new Intent(getContext(), CalendarActivity.class);
                    intent.putExtra("to_citychoice_pos", pos);
                    intent.putExtra("to_citychoice_start", true);
                    intent.putExtra("account_to_calendar", getItem(pos).getStartDate());
                    ((Activity) getContext()).startActivityForResult(intent, 6);
                }
                break;
            case R.id.travel_page_listitem_second_date:
                // Runs the same checks as the start date, but sends a false flag and the current
                // end date.
                if (!isEditMode) {
                    pos = (Integer) v.getTag();
                    if (!CacheUtils.getInstance().isExsit("selected_cities")) {
                        Toast.makeText(getContext(), res.getString(R.string.travel_page_choose_begin_toast), Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if (getItem(pos).getCityName() == null || "".equals(getItem(pos).getCityName())) {
                        Toast.makeText(getContext(), res.getString(R.string.travel_page_choose_des_toast) + (pos + 1), Toast.LENGTH_SHORT).show();
                        break;
                    }
                    intent = new Intent(getContext(), CalendarActivity.class);
                    intent.putExtra("to_citychoice_pos", pos);
                    intent.putExtra("to_citychoice_start", false);
                    intent.putExtra("account_to_calendar", getItem(pos).getEndDate());
                    ((Activity) getContext()).startActivityForResult(intent, 6);
                }
                break;
        }
    }

    private class ViewHolder {
        View travel_page_item_select_city;
        View travel_page_listitem_first_date;
        View travel_page_listitem_second_date;
        View travel_page_item_select_single_date;

        TextView travel_page_left_txt;
        TextView travel_page_right_city;

        TextView travel_page_calendar_left_date_txt;
        TextView travel_page_calendar_right_date_txt;

        ImageView travel_page_delete;
        ImageView travel_page_right_icon;
        ImageView travel_page_left_icon;
        ImageView travel_page_calendar_right_date_icon_id;
        ImageView travel_page_calendar_left_date_icon_id;
        ImageView travel_page_listitem_plane;
    }
}
