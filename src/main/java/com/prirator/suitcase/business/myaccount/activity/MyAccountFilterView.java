/*
 * Drives the filter panel of the account list screen, which narrows the host MyAccountActivity's
 * grouped records by category or by a date range. The constructor first fills the category list
 * and the default dates, then looks up the panel's views in the activity and attaches click
 * handlers. Choosing a category, clearing the filter or confirming a valid date range reloads the
 * activity's data. Each of these also hides the panel, sets the activity's filter flag and title,
 * and expands every group. The date boxes open CalendarActivity, and the activity must pass the
 * result back through onActivityResult so the chosen date lands in the right box.
 */
package com.prirator.suitcase.business.myaccount.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.suitcase.R;
import com.prirator.suitcase.business.account.constant.Constants;
import com.prirator.suitcase.business.clock.activity.CalendarActivity;
import com.prirator.suitcase.business.myaccount.adapter.MyAccountFilterTypesGVAdapter;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.suitcase.constant.Constant;

import java.util.ArrayList;
import java.util.Calendar;

public class MyAccountFilterView {  
	
	/**
	 * One grid cell; MyAccountFilterTypesGVAdapter uses img as a drawable resource id and txt as a
	 * string resource id.
	 */
	public class MyAccountType{
		public int img;
		public int txt;
	}
	
    FrameLayout myaccount_page_filter_FL ;
    
    static View thisView;
    
    FrameLayout filter_by_type_contentFL ;
    
    FrameLayout filter_by_time_contentFL ;
    
    /**
     * Host activity that supplies the views, the current month strings, the record list and the
     * data-loading methods this panel calls.
     */
    MyAccountActivity context;
    
    RadioButton filter_by_type_B ;
    
    GridView types_GV ;
    
    
    ArrayAdapter<MyAccountType> itemsAdapter ;
    
    /**
     * Category cells in the order of the Constants.Data arrays, so a cell's grid position is also
     * its category index, which the item click passes on as the type filter.
     */
    ArrayList<MyAccountType> types = new ArrayList<MyAccountType>();
    
    MyAccountType thetype;
    
    Button filter_bynone_B;
    
    RadioButton filter_by_time_B;
    
    /**
     * 进入日历view标记（哪一个日期框）
     */
    int whichRL = 1;
    
    /**
     * 起始时间所在的父框
     */
    RelativeLayout myaccount_filter_bytime_start_RL;
    /** 
     * 取起始处改变的日期值
     */
    TextView myaccount_filter_bytime_start_date_txt;
    
    /**
     * 结束时间所在的父框
     */
    RelativeLayout myaccount_filter_bytime_end_RL;
    /** 
     * 取结束处改变的日期值
     */
    TextView myaccount_filter_bytime_end_date_txt;
    
    /**
     * Static, so the chosen range outlives this object: initData keeps an earlier value and falls
     * back to the current month's bounds only when StringUtils.isNull reports it unset. dateKey
     * needs three '/'-separated numbers here.
     */
    public static String startTime;
    
    public static String endTime;
    
    /** 本月的月初 */
    String month_startTime;
    
    /** 本月的月末 */
    String month_endTime;
    
    /**
     * Values for whichRL, which tell onActivityResult whether the calendar result belongs to the
     * start box or the end box.
     */
    static final int STARTTIMERL = 1;
    static final int ENDTIMERL = 2;
    
    
    Button filter_bytime_button_cancle;
    Button filter_bytime_button_ok;
    
    /**
     * initData must run before getView, because getView shows startTime and endTime and hands the
     * types list to the grid adapter.
     */
    public MyAccountFilterView(MyAccountActivity context){
    	this.context = context;
    	initData();
		getView();
    }
    
    private void initData(){
    	// The loop runs to the image array's length, so account_page_items_txt needs at least as
    	// many entries.
    	for(int i = 0 ; i < Constants.Data.account_page_items_griditem_img.length ;i++){
    		thetype = new MyAccountType();
    		thetype.img = Constants.Data.account_page_items_griditem_img[i];
    		thetype.txt = Constants.Data.account_page_items_txt[i];
    		types.add(thetype);
    	}
    	
    	// The Calendar is moved to the current year and month (month is zero-based, hence the -1)
    	// only to ask how many days that month has; for a February in a leap year getActualMaximum
    	// gives 29, so the end becomes currentTime_init + "/29".
    	Calendar c = Calendar.getInstance();
    	c.set(Calendar.YEAR, Integer.parseInt(context.currentTime_init_year));
    	c.set(Calendar.MONTH, Integer.parseInt(context.currentTime_init_month)-1);
    	
		startTime = StringUtils.isNull(startTime) ? context.currentTime_init+"/01" : startTime;
		endTime = StringUtils.isNull(endTime) ? context.currentTime_init+"/"+String.valueOf(c.getActualMaximum(Calendar.DAY_OF_MONTH)) : endTime;
		
		// The whole-month bounds are kept apart from startTime and endTime so that the OK button
		// can tell a full-month range from a real filter.
		month_startTime = context.currentTime_init+"/01";
		month_endTime = context.currentTime_init+"/"+String.valueOf(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }
    
    private void getView() {
    	
    	myaccount_page_filter_FL = (FrameLayout) context.findViewById(R.id.myaccount_page_filter_fl);
    	filter_by_type_contentFL = (FrameLayout) context.findViewById(R.id.filter_by_type_contentfl);
    	filter_by_time_contentFL = (FrameLayout) context.findViewById(R.id.filter_by_time_contentfl);
    	filter_by_type_B = (RadioButton) context.findViewById(R.id.filter_by_type_b);
    	filter_by_type_B.setOnClickListener(new View.OnClickListener() {
			
			/** 
			 * 按类别	
			 */
			@Override
			public void onClick(View v) {
				filter_by_type_contentFL.setVisibility(View.VISIBLE);
				filter_by_time_contentFL.setVisibility(View.GONE);
			}
		});
    	types_GV = (GridView) context.findViewById(R.id.myaccount_filter_types_gridview);
        itemsAdapter = new MyAccountFilterTypesGVAdapter(context,types);
    	types_GV.setAdapter(itemsAdapter);
    	// Reloads by category, closes the panel, marks the list as filtered and refreshes the
    	// title; tapping position 3 filters with type "3".
    	types_GV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				filter_by_type(""+position);
				setVisibility(View.GONE);
				context.setIsFilter(true);
				context.refreshAllTitle(context.myaccount_page_all_title);
			}

		});
    	filter_bynone_B = (Button)  context.findViewById(R.id.filter_bynone_b);
    	// Clears any filter: reloads the data for context.currentTime and marks the list
    	// unfiltered.
    	filter_bynone_B.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				filter_by_none();
				setVisibility(View.GONE);
				context.setIsFilter(false);
				context.refreshAllTitle(context.myaccount_page_all_title);
			}
		});
    	myaccount_filter_bytime_start_RL = (RelativeLayout) context.findViewById(R.id.myaccount_filter_bytime_start_rl);
    	myaccount_filter_bytime_end_RL = (RelativeLayout) context.findViewById(R.id.myaccount_filter_bytime_end_rl);
    	filter_by_time_B = (RadioButton) context.findViewById(R.id.filter_by_time_b);
    	filter_by_time_B.setOnClickListener(new View.OnClickListener() {
			/** 
			 * 按时间	
			 */
			@Override
			public void onClick(View v) {
				filter_by_type_contentFL.setVisibility(View.GONE);
				filter_by_time_contentFL.setVisibility(View.VISIBLE);
				
			}
		});
    	/********************************************************************************************
    	 * 开始时间
    	 ********************************************************************************************/
    	myaccount_filter_bytime_start_date_txt = (TextView) context.findViewById(R.id.myaccount_filter_bytime_start_date_txt);
    	myaccount_filter_bytime_start_date_txt.setText(startTime);
    	myaccount_filter_bytime_start_RL.setOnClickListener(new View.OnClickListener() {
			/** 
			 * 进入日历界面
			 */
			@Override
			public void onClick(View v) {
				// Opens the calendar seeded with the current start date. Both boxes use the same
				// request code, so whichRL, set right after, is what tells onActivityResult which
				// box to update.
				context.startActivityForResult(new Intent(context,CalendarActivity.class).putExtra("account_to_calendar", startTime)
						.putExtra("fromWhere", Constant.QuestCode.FROM_MYACCOUNTFILTER_TO_CALENDAR),Constant.QuestCode.FROM_MYACCOUNTFILTER_TO_CALENDAR);
				whichRL = STARTTIMERL;
			}
		});
    	/********************************************************************************************
    	 * 结束时间
    	 ********************************************************************************************/
    	myaccount_filter_bytime_end_date_txt = (TextView) context.findViewById(R.id.myaccount_filter_bytime_end_date_txt);
    	myaccount_filter_bytime_end_date_txt.setText(endTime);
    	myaccount_filter_bytime_end_RL.setOnClickListener(new View.OnClickListener() {
    		/** 
			 * 进入日历界面
			 */
			@Override
			public void onClick(View v) {
				// Same request as the start box, but seeded with endTime; whichRL then marks the
				// end box.
				context.startActivityForResult(new Intent(context,CalendarActivity.class).putExtra("account_to_calendar", endTime)
        				.putExtra("fromWhere", Constant.QuestCode.FROM_MYACCOUNTFILTER_TO_CALENDAR),Constant.QuestCode.FROM_MYACCOUNTFILTER_TO_CALENDAR);
        		whichRL = ENDTIMERL;
			}
		});
    	/********************************************************************************************
    	 * 取消
    	 ********************************************************************************************/
    	filter_bytime_button_cancle = (Button) context.findViewById(R.id.filter_bytime_button_1);
    	// Leaves startTime, endTime and their boxes as picked, so reopening the panel shows the
    	// same range.
    	filter_bytime_button_cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 现在是直接设不可见
				setVisibility(View.GONE);
			}
		});
    	/********************************************************************************************
    	 * 确定
    	 ********************************************************************************************/
    	filter_bytime_button_ok = (Button) context.findViewById(R.id.filter_bytime_button_2);
    	// An equal start and end passes the check and gives a single-day filter.
    	filter_bytime_button_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Year, month and day are all compared, so a start late in one month and an end
				// early in a later month is a valid range.
				if(dateKey(startTime) > dateKey(endTime)){
					Toast.makeText(context, "亲，起始时间大于结束时间了喔~", Toast.LENGTH_SHORT).show();
				}else{
					filter_by_time(startTime,endTime);
				setVisibility(View.GONE);
				
				// A range equal to the whole current month is the default view, so the filter flag
				// stays off; on these digit-and-slash strings equalsIgnoreCase acts as plain
				// equality.
				if(month_startTime.equalsIgnoreCase(startTime)&&month_endTime.equalsIgnoreCase(endTime))
					context.setIsFilter(false);
				else
					context.setIsFilter(true);
				context.refreshAllTitle(context.myaccount_page_all_title);
				}
			}
		});
		
	} 
	/** 
	 * 进入日历界面回调代码放在这里
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Picks the box from whichRL, which the last date-box click set. The new date comes from
        // the "calendar_to_account" extra and also replaces the static field, so it carries into
        // the next filter by time.
        switch (whichRL) {
		case STARTTIMERL:{
			/** 
			 * 标记为起始时间的框
			 */
			startTime = data.getStringExtra("calendar_to_account");
			myaccount_filter_bytime_start_date_txt.setText(startTime);
			break;}
		case ENDTIMERL:{
			/** 
			 * 标记为结束时间的框
			 */
			endTime = data.getStringExtra("calendar_to_account");
			myaccount_filter_bytime_end_date_txt.setText(endTime);
			break;}
		default:
			break;
		}
	}  
	/**
	 * Takes a View visibility constant for the whole filter panel, not for the individual tab
	 * contents.
	 */
	public void setVisibility(int code){
		myaccount_page_filter_FL.setVisibility(code);
	}
	public int getVisibility(){
		return myaccount_page_filter_FL.getVisibility();
	}
	
    private void setContentView(){
    	
    }
    
    /** Turns a "yyyy/MM/dd" date into one comparable number. */
    private static int dateKey(String date){
    	// Splits on '/' and weights year, month and day by 10000, 100 and 1, so month 3 day 5 adds
    	// 305 and month 12 day 1 adds 1201, which keeps later dates larger within a year and
    	// across years. Fewer than three parts, or a part that is not a number, throws.
    	String[] p = date.split("/");
    	return Integer.parseInt(p[0].trim())*10000+Integer.parseInt(p[1].trim())*100+Integer.parseInt(p[2].trim());
    }
    
    /**
     *   筛选 by none
     */
    private void filter_by_none(){
    	// Reloads the current month and notifies the adapter before expanding, so the group count
    	// read next reflects the new accountInfos.
    	context.getDBData(context.currentTime);
    	context.adapter.notifyDataSetChanged();
    	// Expands every group so each day's records show without a tap; the count is read only
    	// after the reload.
    	int groupCount = context.accountInfos.size();
        for (int i = 0; i < groupCount; i++) {
        	context.myaccount_page_listview.expandGroup(i);
        }
    }
    
    /** 
     *   筛选 by type
     */
    private void filter_by_type(String type){
    	// The type string is the grid position as text; the reload and the group expansion follow
    	// the same pattern as filter_by_none.
    	context.getDBData_FilterByType(type,context.currentTime);
    	int groupCount = context.accountInfos.size();
        for (int i = 0; i < groupCount; i++) {
        	context.myaccount_page_listview.expandGroup(i);
        }
    }
    /** 
     *  筛选 by time
     */
    private void filter_by_time(String startTime,String endTime){
    	// Passes the checked range straight to the activity's time query, then expands every
    	// group.
    	context.getDBData_FilterByTime(startTime,endTime);
    	int groupCount = context.accountInfos.size();
        for (int i = 0; i < groupCount; i++) {
        	context.myaccount_page_listview.expandGroup(i);
        }
    }
}
