/*
 * Binds a list of days to an expandable list, where each DayAssistantItem is a group and its
 * hoteled items are the children. getGroupView and configurePinnedHeader both render a day as a
 * day-number label, its route with commas turned into dashes, and a weather icon from a fixed
 * table. getChildView renders a hotel's name, its address and, when there is one, its price.
 * Registered as a scroll listener, the adapter hands the first visible position to a
 * HotelPinnedHeaderExpListView. Rows are recycled through view holders kept in each view's tag.
 */
package com.prirator.suitcase.business.login.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.DayAssistantItem;
import com.prirator.suitcase.bean.db.HoteledItem;
import com.prirator.suitcase.business.login.view.HotelPinnedHeaderExpListView;
import com.prirator.suitcase.common.util.ImageManager;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.suitcase.common.util.TextUtil;

import java.util.ArrayList;

public class TravelJourHotelListAdapter extends BaseExpandableListAdapter implements AbsListView.OnScrollListener{
	 private final static int TADayItemText = 0;  
	 private final static int TADayItemImage = 1;
	 /**
	  * Replaced by the constructor with the caller's list itself, so groups and children reflect
	  * that list's contents at the time the list view asks.
	  */
	 ArrayList<DayAssistantItem> allList = new ArrayList<DayAssistantItem>();
	 Context context = null;
	 DayAssistantItem dayItem;
	 ImageView travelgallery_page_playfragment_group_weather;
	 TextView travelgallery_page_playfragment_group_daynumber,
			 travelgallery_page_playfragment_group_travel;
		/**
		 * Weather icons indexed by dayItem.weathercode; six entries map codes 0 to 5, e.g. code 2
		 * shows weather_page_icon_13.
		 */
		int[] weather = new int[]{R.mipmap.weather_page_icon_8,R.mipmap.weather_page_icon_3,R.mipmap.weather_page_icon_13,R.mipmap.weather_page_icon_10,R.mipmap.weather_page_icon_12,R.mipmap.weather_page_icon_11};
	 /**
	  * Each bind overwrites groupHolder, childHolder, item and dayItem, so they only describe the
	  * row most recently bound.
	  */
	 ViewHolder groupHolder;
	 ChildViewHolder childHolder;
	 HoteledItem item;
	 String money;
	 TextAppearanceSpan smallSpan;
	 TextAppearanceSpan bigSpan;
	 SpannableString string;
	 LinearLayout.LayoutParams imageLayoutParams;
	 ImageManager imageManager;
	
	 
	 public TravelJourHotelListAdapter(Context context,ArrayList<DayAssistantItem> allList){
		 this.allList=allList;
		 this.context=context; 
		 imageManager = ImageManager.from(context);
	 }
	 
	 
	@Override
	public HoteledItem getChild(int groupPosition, int childPosition) {
		 // Looks up the day at groupPosition, then the hotel at childPosition in that day's
		 // hoteled items.
		 return allList.get(groupPosition).getHoteledItems().get(childPosition);

	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The id is the index within the group, so the same id repeats across different days.
		return childPosition; 
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {		
		
		item = getChild(groupPosition,childPosition);
		// Inflates the row and caches its five widgets only when nothing is recycled; otherwise
		// the holder stored in the tag is reused.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.travel_jour_hotel_page_listview_item, null);
			childHolder = new ChildViewHolder();
			childHolder.travel_jour_hotel_page_list_name = (TextView) convertView
					.findViewById(R.id.travel_jour_hotel_page_list_name);
			childHolder.travel_jour_hotel_page_list_address = (TextView) convertView
						.findViewById(R.id.travel_jour_hotel_page_list_address);
			childHolder.travel_jour_hotel_page_list_price = (TextView) convertView
						.findViewById(R.id.travel_jour_hotel_page_list_price);
			childHolder.travel_jour_hotel_page_list_moneyMark = (TextView) convertView
						.findViewById(R.id.travel_jour_hotel_page_list_moneyMark);
			childHolder.travel_jour_hotel_page_list_unit = (TextView) convertView
						.findViewById(R.id.travel_jour_hotel_page_list_unit);
			convertView.setTag(childHolder);
		} else {
			childHolder = (ChildViewHolder) convertView.getTag();
		}		
		childHolder.travel_jour_hotel_page_list_name.setText(item.name);
		// An address that StringUtils.isNull reports as empty is replaced by the no_data string.
		childHolder.travel_jour_hotel_page_list_address.setText(StringUtils.isNull(item.address)?context.getString(R.string.no_data):item.address);
		// The three price views are hidden together for an empty price and all made visible
		// otherwise; restoring VISIBLE matters because a recycled row may still be hidden from an
		// earlier hotel.
		if(StringUtils.isNumberNull(item.getPrice())){
			childHolder.travel_jour_hotel_page_list_price.setVisibility(View.GONE);
			childHolder.travel_jour_hotel_page_list_moneyMark.setVisibility(View.GONE);
			childHolder.travel_jour_hotel_page_list_unit.setVisibility(View.GONE);
		}else{
			childHolder.travel_jour_hotel_page_list_price.setVisibility(View.VISIBLE);
			childHolder.travel_jour_hotel_page_list_moneyMark.setVisibility(View.VISIBLE);
			childHolder.travel_jour_hotel_page_list_unit.setVisibility(View.VISIBLE);
			// TextUtil.getString builds the price text from the price and the two styles given;
			// the currency mark comes from the item, and the unit's text is not set here.
			childHolder.travel_jour_hotel_page_list_price.setText(TextUtil.getString(context, item.getPrice(), R.style.account_page_moneylist_small_txt_size, R.style.account_page_moneylist_txt_size_12));
			childHolder.travel_jour_hotel_page_list_moneyMark.setText(item.getMoneyMark());
		}
		return convertView;
	}
	/**
	 * Fills the given header view with the day at groupPosition, showing what getGroupView shows,
	 * but finds its widgets on every call and stores them in adapter fields rather than a holder.
	 */
	public void configurePinnedHeader(View header, int groupPosition) {
		travelgallery_page_playfragment_group_daynumber = (TextView) header
				.findViewById(R.id.travelgallery_page_playfragment_group_daynumber);
	    travelgallery_page_playfragment_group_weather = (ImageView) header
				.findViewById(R.id.travelgallery_page_playfragment_group_weather);
		travelgallery_page_playfragment_group_travel = (TextView) header
				.findViewById(R.id.travelgallery_page_playfragment_group_travel);
		dayItem = getGroup(groupPosition);		
		// For dayNumber 3 the label reads 第 3 天.
		travelgallery_page_playfragment_group_daynumber.setText("第 "+dayItem.dayNumber+" 天"); 
		// Resets the route view to wrap content both ways; the cast requires the route view's
		// parent to be a LinearLayout.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) travelgallery_page_playfragment_group_travel.getLayoutParams();
		layoutParams.width=LinearLayout.LayoutParams.WRAP_CONTENT;
		layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		travelgallery_page_playfragment_group_travel.setLayoutParams(layoutParams);
		// A route stored as A,B,C is shown as A-B-C.
		travelgallery_page_playfragment_group_travel.setText(dayItem.travelline.replaceAll(",", "-"));
		// negative weather codes fall back to the first icon
		ImageManager.from(context).displayImage(travelgallery_page_playfragment_group_weather, weather[dayItem.weathercode>=0?dayItem.weathercode:0], false);
		
	}
	@Override
	public int getChildrenCount(int groupPosition) {
		return allList.get(groupPosition).getHoteledItems().size();
	}
	
	
	
	/**
	 * Caches the child row's widgets so later binds skip findViewById.
	 */
	private class ChildViewHolder {
		public TextView travel_jour_hotel_page_list_name,
				travel_jour_hotel_page_list_address,travel_jour_hotel_page_list_price,
				travel_jour_hotel_page_list_moneyMark,travel_jour_hotel_page_list_unit;
				
	}
	private class ViewHolder {
	    TextView travelgallery_page_playfragment_group_daynumber,travelgallery_page_playfragment_group_travel;
	    ImageView travelgallery_page_playfragment_group_weather;
	}
	@Override
	public DayAssistantItem getGroup(int groupPosition) {
		return allList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return allList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		dayItem = getGroup(groupPosition);
		 // A recycled view without a tag is also inflated again, so the cast below only meets
		 // views this method tagged with a ViewHolder.
		 if (null == convertView||convertView.getTag()==null) {
	            groupHolder = new  ViewHolder();
	            convertView=LayoutInflater.from(context).inflate(R.layout.travel_jour_page_playfragment_listview_groupview, null);
	            groupHolder.travelgallery_page_playfragment_group_daynumber = (TextView) convertView
						.findViewById(R.id.travelgallery_page_playfragment_group_daynumber);
	            groupHolder.travelgallery_page_playfragment_group_weather = (ImageView) convertView
	    				.findViewById(R.id.travelgallery_page_playfragment_group_weather);
	            groupHolder.travelgallery_page_playfragment_group_travel = (TextView) convertView
	    				.findViewById(R.id.travelgallery_page_playfragment_group_travel);
	    		
	            convertView.setTag(groupHolder);
		 }else{
			 groupHolder = (ViewHolder) convertView.getTag();			 
		 }
		 
		 groupHolder.travelgallery_page_playfragment_group_daynumber.setText("第 "+dayItem.dayNumber+" 天"); 
		 groupHolder.travelgallery_page_playfragment_group_travel.setText(dayItem.travelline.replaceAll(",", "-"));
		 ImageManager.from(context).displayImage(groupHolder.travelgallery_page_playfragment_group_weather, weather[dayItem.weathercode>=0?dayItem.weathercode:0], false);
			
		return convertView;
	}

	

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	@Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only a HotelPinnedHeaderExpListView receives the first visible position; scrolls of
        // other lists change nothing.
        if(view instanceof HotelPinnedHeaderExpListView) {
            ((HotelPinnedHeaderExpListView)view).configureHeaderView(firstVisibleItem);
        }
    }

    /**
     * Scroll state changes need no action; onScroll alone drives the pinned header.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }
}
