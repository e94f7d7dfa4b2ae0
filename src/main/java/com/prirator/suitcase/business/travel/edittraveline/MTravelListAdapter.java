/*
 * Binds each destination City of a travel line being built to a row showing its ordinal label,
 * city name, and start and end dates. In normal mode the date and city cells launch
 * CalendarActivity or CityChoiceActivity for results, but only after the CreateTravelFragment
 * confirms that a departure is chosen. Those results come back through the hosting activity. In
 * edit mode a delete icon appears, and tapping it removes the city from the shared list and tells
 * the fragment. Each clickable view carries its row position as its tag, which onClick reads back.
 */
package com.prirator.suitcase.business.travel.edittraveline;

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
import com.prirator.suitcase.business.travel.view.EditModeCallback;
import com.prirator.suitcase.common.util.ImageManager;
import com.prirator.suitcase.constant.Constant;

import java.util.List;

public class MTravelListAdapter extends ArrayAdapter<City> implements EditModeCallback,View.OnClickListener  {

    /**
     * Cached in the constructor so that toast texts and the row label need no lookup on each bind.
     */
    private Resources res;
	private String destin_txt;
    private boolean isEditMode = false;  //是否是在编辑模式
    /**
     * The same list handed to ArrayAdapter, so removing from it changes what the adapter shows.
     */
    private List<City> cities;
    private CreateTravelFragment fragment;//用添加旅游路线对象
    /**
     * Holds the most recently inflated row's views; every bind looks the views up again from
     * convertView instead of reading a saved holder.
     */
    private ViewHolder holder;

    public MTravelListAdapter(Context context, List<City> items, CreateTravelFragment fragment) {
        super(context, 0, items);
        this.cities = items;
        this.fragment = fragment;
        res = context.getResources();
        destin_txt  = context.getString(R.string.travel_page_listitem_des);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.travel_page_listview_item, null);
            holder = new ViewHolder();
        }
        holder.travel_page_left_txt = (TextView) convertView.findViewById(R.id.travel_page_left_txt_id);
        holder.travel_page_delete = (ImageView) convertView.findViewById(R.id.travel_page_delete_id);
        holder.travel_page_right_icon = (ImageView) convertView.findViewById(R.id.travel_page_right_icon_id);
        holder.travel_page_left_icon = (ImageView) convertView.findViewById(R.id.travel_page_left_icon_id);
        holder.travel_page_right_city = (TextView) convertView.findViewById(R.id.travel_page_right_city_id);

        holder.travel_page_item_select_city = convertView.findViewById(R.id.travel_page_item_select_city);
        // The tag is the row position; onClick casts it back to Integer to find the City.
        holder.travel_page_item_select_city.setTag(position);
        holder.travel_page_item_select_single_date = convertView.findViewById(R.id.travel_page_item_select_single_date);
        // The single-date cell is always hidden; rows show separate start and end dates.
        holder.travel_page_item_select_single_date.setVisibility(View.GONE);
        holder.travel_page_calendar_right_date_icon_id = (ImageView) convertView.findViewById(R.id.travel_page_calendar_right_date_icon_id);
        holder.travel_page_calendar_left_date_icon_id = (ImageView) convertView.findViewById(R.id.travel_page_calendar_left_date_icon_id);

        holder.travel_page_listitem_first_date = convertView.findViewById(R.id.travel_page_listitem_first_date);
        holder.travel_page_listitem_second_date =convertView.findViewById(R.id.travel_page_listitem_second_date);
        holder.travel_page_listitem_plane = (ImageView) convertView.findViewById(R.id.travel_page_listitem_plane);
        holder.travel_page_calendar_left_date_txt = (TextView) convertView.findViewById(R.id.travel_page_calendar_left_date_txt);
        holder.travel_page_calendar_right_date_txt = (TextView) convertView.findViewById(R.id.travel_page_calendar_right_date_txt);
        holder.travel_page_calendar_left_date_txt.setText(this.getItem(position).getStartDate());
        holder.travel_page_calendar_right_date_txt.setText(this.getItem(position).getEndDate());

        // Rows are labelled from one: position 0 shows the destination text followed by 1.
        holder.travel_page_left_txt.setText(destin_txt+(position+1));

        // Edit mode shows the delete icon; rows reflect a change of mode only when they are next
        // bound.
        if (isEditMode) {
            ImageManager.from(getContext()).displayImage(holder.travel_page_delete, R.mipmap.travel_page_listitem_delete, false);
            holder.travel_page_delete.setVisibility(View.VISIBLE);
        } else {
            holder.travel_page_delete.setVisibility(View.GONE);

        }

        ImageManager.from(getContext()).displayImage(holder.travel_page_listitem_plane, R.mipmap.travel_page_listitem_plane, false);
        ImageManager.from(getContext()).displayImage(holder.travel_page_right_icon, R.mipmap.travel_page_listitem_right_icon_arrow, false);
        ImageManager.from(getContext()).displayImage(holder.travel_page_calendar_right_date_icon_id, R.mipmap.travel_page_calendar_left_icon, false);
        ImageManager.from(getContext()).displayImage(holder.travel_page_calendar_left_date_icon_id, R.mipmap.travel_page_calendar_left_icon, false);
        //listitem中的删除操作
        holder.travel_page_delete.setTag(position);
        holder.travel_page_delete.setOnClickListener(this);
        //设置出发城市图标
        ImageManager.from(getContext()).displayImage(holder.travel_page_left_icon, R.mipmap.travel_page_listitem_first, false);
        holder.travel_page_right_city.setText(this.getItem(position).getCityName());
        holder.travel_page_listitem_first_date.setTag(position);
        holder.travel_page_listitem_second_date.setTag(position);

        // Setting a click listener makes a view clickable, so edit mode turns clickability off. A
        // listener left on a recycled view stays attached, and onClick also checks isEditMode.
        if(!isEditMode){
            holder.travel_page_listitem_first_date.setOnClickListener(this);
            holder.travel_page_listitem_second_date.setOnClickListener(this);
            holder.travel_page_item_select_city.setOnClickListener(this);
        }else{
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
    public void setEditMode(boolean editMode) {
        this.isEditMode = editMode;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // The start date is blocked with a toast until a departure exists and this row has a
            // non-empty city name; e.g. row position 2 without a city shows the destination prompt
            // followed by 3.
            case R.id.travel_page_listitem_first_date://起始日期
                if(!isEditMode) {
                    Integer posStart = (Integer) v.getTag();
                    if(!fragment.haveDeparture()){
                        Toast.makeText(this.getContext(),res.getString(R.string.travel_page_choose_begin_toast), Toast.LENGTH_SHORT).show();

                        return;
                    }else if(getItem(posStart).getCityName() == null || "".equals(getItem(posStart).getCityName())){
                        Toast.makeText(this.getContext(),res.getString(R.string.travel_page_choose_des_toast)+(posStart+1), Toast.LENGTH_SHORT).show();

                        return;
                    }
                    // Sends request code 6 with the row position, a start flag of true and the
                    // current start date; the end-date case uses the same keys with false and the
                    // end date.
                    Intent intentBegin = new Intent(getContext(), CalendarActivity.class);
                    ((Activity) this.getContext()).startActivityForResult(intentBegin.putExtra("to_citychoice_pos", posStart).putExtra("to_citychoice_start",true).putExtra("account_to_calendar",getItem(posStart).getStartDate()), 6);
                }
                break;
            case R.id.travel_page_listitem_second_date:
                if(!isEditMode) {
                    Integer posEnd = (Integer) v.getTag();
                    if(!fragment.haveDeparture()){
                        Toast.makeText(this.getContext(),res.getString(R.string.travel_page_choose_begin_toast),Toast.LENGTH_SHORT).show();
                        return;
                    }else if(getItem(posEnd).getCityName() == null || "".equals(getItem(posEnd).getCityName())){
                        Toast.makeText(this.getContext(),res.getString(R.string.travel_page_choose_des_toast)+(posEnd+1),Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent intentEnd = new Intent(getContext(), CalendarActivity.class);
                    ((Activity) this.getContext()).startActivityForResult(intentEnd.putExtra("to_citychoice_pos", posEnd).putExtra("to_citychoice_start",false).putExtra("account_to_calendar",getItem(posEnd).getEndDate()), 6);
                }
                break;
            // City choice needs only a departure. The position is sent 1-based, and the fragment's
            // current travel line goes along with it.
            case R.id.travel_page_item_select_city:
                if(!isEditMode) {
                    Integer pos = (Integer) v.getTag();
                    if(!fragment.haveDeparture()){
                        Toast.makeText(this.getContext(),res.getString(R.string.travel_page_choose_begin_toast),Toast.LENGTH_SHORT).show();

                        return;
                    }
                    Intent intent = new Intent(getContext(), CityChoiceActivity.class);
                    intent.putExtra("travel_citychoice", pos + 1);
                    intent.putExtra("traveladd_to_citychoice",fragment.getTravelLine());
                    ((Activity) this.getContext()).startActivityForResult(intent, Constant.QuestCode.FROM_TRAVEL_TO_CITYCHOICE);
                }
                break;
            // Delete does not check edit mode, because the icon is visible only in that mode.
            case R.id.travel_page_delete_id:
                Integer pos = (Integer) v.getTag();
                // The City is fetched before removal so the fragment receives both the removed
                // item and its old position.
                City model = getItem(pos);
                // intValue() selects remove(int index); passing the Integer itself would call
                // remove(Object) and search for a matching element.
                cities.remove(pos.intValue());
                notifyDataSetChanged();
                fragment.removeSeletedCity(model, pos);
                break;
        }
    }

    /**
     * Row view references filled in by getView; no holder is stored on the row.
     */
    private class ViewHolder{
        TextView travel_page_left_txt;
        ImageView travel_page_delete ;
        ImageView travel_page_right_icon ;
        ImageView travel_page_left_icon ;
        TextView travel_page_right_city;

        ImageView travel_page_listitem_plane;

        View travel_page_listitem_first_date;
        View travel_page_listitem_second_date;

        View travel_page_item_select_city;
        View travel_page_item_select_single_date;
        ImageView travel_page_calendar_right_date_icon_id ;
        ImageView travel_page_calendar_left_date_icon_id ;
        TextView travel_page_calendar_right_date_txt ;
        TextView travel_page_calendar_left_date_txt;

    }
}
