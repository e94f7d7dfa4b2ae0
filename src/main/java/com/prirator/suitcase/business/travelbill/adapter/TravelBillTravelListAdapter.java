/*
 * Lists the destination cities of a trip being added, one string per row. Each row shows the
 * destination label with a 1-based index, the city and a coloured circle chosen by position.
 * Outside edit mode, tapping a row asks the hosting TravelBillAddActivity whether a departure is
 * set, and if so opens CityChoiceActivity for a result with the row's index and the current travel
 * line. In edit mode rows show a drag icon and a delete button that removes the city and calls
 * removeCity on the activity. The adapter is its own click listener and reads positions back from
 * view tags, so its context must be a TravelBillAddActivity.
 */
package com.prirator.suitcase.business.travelbill.adapter;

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
import com.prirator.suitcase.business.citychoice.activity.CityChoiceActivity;
import com.prirator.suitcase.business.travel.view.EditModeCallback;
import com.prirator.suitcase.business.travelbill.activity.TravelBillAddActivity;
import com.prirator.suitcase.common.util.ImageManager;
import com.prirator.suitcase.constant.Constant;

import java.util.List;

public class TravelBillTravelListAdapter extends ArrayAdapter<String> implements EditModeCallback, View.OnClickListener{

    private boolean isEditMode = false;
    private Resources res;
    private ViewHolder holder;
    private String destin_txt;
  /**
   * Five circle images repeat four times, giving entries for positions 0 to 19. A row at position
   * 20 or beyond has no entry and throws ArrayIndexOutOfBoundsException in getView.
   */
  public static final int[] travel_bill_add_page_circle = { R.mipmap.travel_bill_add_page_list_c1,
          R.mipmap.travel_bill_add_page_list_c2, R.mipmap.travel_bill_add_page_list_c3,
          R.mipmap.travel_bill_add_page_list_c4, R.mipmap.travel_bill_add_page_list_c5,
          R.mipmap.travel_bill_add_page_list_c1, R.mipmap.travel_bill_add_page_list_c2,
          R.mipmap.travel_bill_add_page_list_c3, R.mipmap.travel_bill_add_page_list_c4,
          R.mipmap.travel_bill_add_page_list_c5, R.mipmap.travel_bill_add_page_list_c1,
          R.mipmap.travel_bill_add_page_list_c2, R.mipmap.travel_bill_add_page_list_c3,
          R.mipmap.travel_bill_add_page_list_c4, R.mipmap.travel_bill_add_page_list_c5,
          R.mipmap.travel_bill_add_page_list_c1, R.mipmap.travel_bill_add_page_list_c2,
          R.mipmap.travel_bill_add_page_list_c3, R.mipmap.travel_bill_add_page_list_c4,
          R.mipmap.travel_bill_add_page_list_c5 };
    public TravelBillTravelListAdapter(Context context, List<String> objects) {
        super(context, 0, objects);
        res = context.getResources();
        // The label prefix is read once. getView appends position + 1 to it.
        destin_txt = context.getString(R.string.travel_page_listitem_des);
    }

    @Override
    public String getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is created only on inflation, but its views are looked up again on every
        // call. Because one holder field is shared by all rows, it only refers to the row being
        // bound.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.travel_bill_add_page_listview_item, null);
            holder = new ViewHolder();
        }
        // The row's tag is its position, not the holder. onClick reads it back as the index it
        // sends to CityChoiceActivity.
        convertView.setTag(position);
        holder.travel_bill_add_page_left_txt = (TextView) convertView.findViewById(R.id.travel_bill_add_page_left_txt_id);
        holder.travel_bill_add_page_delete = (ImageView)convertView.findViewById(R.id.travel_bill_add_page_delete_id);
        holder.travel_bill_add_page_right_icon = (ImageView) convertView.findViewById(R.id.travel_bill_add_page_right_icon_id);
        holder.travel_bill_add_page_left_icon = (ImageView)convertView.findViewById(R.id.travel_bill_add_page_left_icon_id);
        holder.travel_bill_add_page_right_city = (TextView)convertView.findViewById(R.id.travel_bill_add_page_right_city_id);

        // Position 0 shows the prefix followed by "1".
        holder.travel_bill_add_page_left_txt.setText(destin_txt + (position + 1));
        if(isEditMode){
            ImageManager.from(getContext()).displayImage(holder.travel_bill_add_page_right_icon, R.mipmap.travel_page_listitem_right_icon_drag, false);
            ImageManager.from(getContext()).displayImage(holder.travel_bill_add_page_delete, R.mipmap.travel_page_listitem_delete, false);
            holder.travel_bill_add_page_delete.setVisibility(View.VISIBLE);
        }else{
            ImageManager.from(getContext()).displayImage(holder.travel_bill_add_page_right_icon, R.mipmap.travel_page_listitem_right_icon_arrow, false);
            holder.travel_bill_add_page_delete.setVisibility(View.GONE);
        }
        holder.travel_bill_add_page_delete.setTag(position);
        holder.travel_bill_add_page_delete.setOnClickListener(this);
        // A single row and the first of several rows both get the first circle and the "first"
        // background.
        if(getCount() == 1){
            ImageManager.from(getContext()).displayImage(holder.travel_bill_add_page_left_icon, travel_bill_add_page_circle[0], false);
            ImageManager.from(getContext()).setBackground(convertView, R.mipmap.travel_bill_add_page_des_city_first, false);
        }else{
            if(position == 0){
                ImageManager.from(getContext()).displayImage(holder.travel_bill_add_page_left_icon, travel_bill_add_page_circle[0], false);
                ImageManager.from(getContext()).setBackground(convertView, R.mipmap.travel_bill_add_page_des_city_first, false);
            }else{
                ImageManager.from(getContext()).setBackground(convertView, R.mipmap.travel_bill_add_page_des_city_bg, false);
                // Later rows use the regular background and the circle at their own index.
                ImageManager.from(getContext()).displayImage(holder.travel_bill_add_page_left_icon, travel_bill_add_page_circle[position], false);
            }
        }
        holder.travel_bill_add_page_right_city.setText(getItem(position));
        // setOnClickListener also makes the row clickable again, so leaving edit mode restores row
        // taps after setClickable(false) turned them off.
        if(!isEditMode){
            convertView.setOnClickListener(this);
        }else{
            convertView.setClickable(false);
        }
        return convertView;
    }

    @Override
    public boolean isEditMode() {
        return isEditMode;
    }

    @Override
    public void setEditMode(boolean isEditMode) {
        // Only stores the flag. Rows change when they are bound again.
        this.isEditMode = isEditMode;
    }

    private class ViewHolder{
        TextView travel_bill_add_page_left_txt;
        TextView travel_bill_add_page_right_city;
        ImageView travel_bill_add_page_left_icon;
        ImageView travel_bill_add_page_right_icon;
        ImageView travel_bill_add_page_delete;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.travel_bill_add_page_delete_id){//这里的点击监听放在delete这个按钮上，而不是itemview上的那个原因是：在itemview上的
            //点击监听，之前已经在editmode的时候设置为clickable(false)了,这样下面的对itemview的点击监听不会调用.而delete这个按钮是单独的，没有这些clickable之类的
            int pos = (Integer)v.getTag();
            // ArrayAdapter.remove deletes the first string equal to this row's city, so if two
            // rows have the same city the earlier one goes.
            remove(getItem(pos));
            ((TravelBillAddActivity)getContext()).removeCity();
        }else{
            if(!isEditMode){
                ((TravelBillAddActivity)getContext()).onClick(new View(getContext()));
                // The activity's own onClick runs first with a new blank View. The row's position
                // then comes from the tag set in getView.
                int tag = (Integer)v.getTag();
                // Without a departure, no chooser opens and a short toast from
                // travel_page_choose_begin_toast is shown.
                if(!((TravelBillAddActivity)getContext()).haveDeparture()){
                    Toast.makeText(getContext(), res.getString(R.string.travel_page_choose_begin_toast), Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(getContext(), CityChoiceActivity.class);
                // Sends the row's 1-based index. The result comes back to the activity with
                // request code FROM_TRAVELADD_TO_CITYCHOICE.
                intent.putExtra("travel_citychoice", tag + 1);
                intent.putExtra("traveladd_to_citychoice", ((TravelBillAddActivity)getContext()).getTravelLine());
                ((Activity)getContext()).startActivityForResult(intent, Constant.QuestCode.FROM_TRAVELADD_TO_CITYCHOICE);
            }
        }
    }
}
