/*
 * Lets the user build a trip from a departure city and an ordered list of destination cities, each
 * with a start and an end date. The working route lives in the shared cache under
 * "selected_cities", where index 0 is the departure; the field selected holds only the
 * destinations, so list item i matches cache index i+1. City and calendar pickers are opened for a
 * result, and onActivityResult merges the choice back and re-spaces later dates. Starting the trip
 * writes the route to the cache, TB_TravelLine and TB_TravelAssistant, then notifies observers.
 * Back restores the cache snapshot taken when the page opened.
 */
package com.prirator.suitcase.business.travel.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.City;
import com.prirator.suitcase.bean.db.Module;
import com.prirator.suitcase.bean.db.TravelAssistantItem;
import com.prirator.suitcase.bean.share.CityList;
import com.prirator.suitcase.business.MyApplication;
import com.prirator.suitcase.business.citychoice.activity.CityChoiceActivity;
import com.prirator.suitcase.business.clock.activity.CalendarActivity;
import com.prirator.suitcase.business.mainpage.activity.MainPageActivity;
import com.prirator.suitcase.business.map.activity.MapActivity;
import com.prirator.suitcase.business.observer.BaseSubject;
import com.prirator.suitcase.business.pub.pubactivity.ActivityWithTitle;
import com.prirator.suitcase.business.pub.pubmanager.DBManagerWithUser;
import com.prirator.suitcase.business.pub.pubutil.BusinessUtil;
import com.prirator.suitcase.business.travel.adapter.TravelListAdapter;
import com.prirator.suitcase.common.util.CacheUtils;
import com.prirator.suitcase.common.util.Config;
import com.prirator.suitcase.common.util.DateUtil;
import com.prirator.suitcase.common.util.GAUtils;
import com.prirator.suitcase.common.util.ImageManager;
import com.prirator.suitcase.common.util.SharedPreferenceUtil;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.suitcase.constant.Constant;
import com.prirator.suitcase.database.DBDataImpl;
import com.prirator.suitcase.manager.TripHelperManager;
import com.prirator.suitcase.widget.draglistview.DragListView;
import com.prirator.xyzInsurance.utils.PermissionTip;
import com.prirator.xyzInsurance.utils.PermissionType;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 设置行程页
 */
public class SetTravelActivity extends ActivityWithTitle implements View.OnClickListener{

	/**
	 * Makes the permission dialog appear once per instance, including when onCreate is run again
	 * after a failed save.
	 */
	private boolean isAlreadyCheck;

	private DragListView dragListView = null;// 拖拽列表
	private FrameLayout travel_page_start_travel = null;// 「开始行程」按钮

	private TextView travel_page_start_travel_txt;// 文字按钮
	private TextView travel_page_keep_add;// 「继续添加」按钮
	private View travel_page_reset;// 「重新设置」按钮
	private TextView travel_page_edit;// 编辑按钮
	private TextView travel_page_right_city_id;// 出发地文字（中部）
	private TextView travel_page_calendar_right_city_id;// 出发地文字部（对应右侧日历）

	private TravelListAdapter adapter = null;// 列表适配器
	/**
	 * Destination cities shown in the list, without the departure; while no city is chosen it
	 * holds one placeholder named with the "choose" string.
	 */
	private ArrayList<City> selected;// 被选中的城市列表

	private ImageView travel_page_listitem_first;// 出发地图标
	private ImageView travel_page_right_icon_id;// 出发地右箭头

	private ImageView travel_page_calendar_left_icon_id;// 对应右侧的日历箭头左侧
	private ImageView travel_page_calendar_right_icon_id;// 对应右侧的日历箭头右侧

	private View travel_page_item_select_double_date;// 隐藏的日历箭头

	/**
	 * Working calendar for date arithmetic; initData advances it one day per city, so after setup
	 * it no longer holds today.
	 */
	Calendar time;// 系统时间
	String category;
	GAUtils gaUtil;
	// 出发地
	private View travel_page_item_select_city;

	/**
	 * Snapshot of the cached route taken in initData, used by convertToOld to undo unsaved edits
	 * when the user leaves by back.
	 */
	private ArrayList<City> old_selected = new ArrayList<>();// 存缓存过来做回退用
    /**
     * Last route built by saveTravel, kept so its database id can be filled in after insertion.
     */
    TravelAssistantItem item;
    /**
     * Set from the "forResult" extra; when true, a successful start reports RESULT_OK to the
     * caller.
     */
    private boolean forResult = false;// 本页面是否被别的业务请求
    /**
     * Views and route data are built before the extras and analytics are read, so nothing during
     * setup may use gaUtil or forResult.
     */
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.travel_page);
		checkPermission();
		getView();
		if(getIntent() != null){
			forResult = getIntent().getBooleanExtra("forResult", false);
		}
		gaUtil = GAUtils.getInstance();
		category = getString(R.string.p_travelpage);
	}

	/**
	 * Shows the location permission tip; if the user refuses, onFailed closes the page.
	 */
	private void checkPermission() {
		if(!isAlreadyCheck){
			isAlreadyCheck = true;
			PermissionTip permissionTip = new PermissionTip(this, PermissionType.LOCATION);
			permissionTip.setTipPermissionListener(new PermissionTip.TipPermissionListener() {
				@Override
				public void onSuccess() {

				}

				@Override
				public void onFailed() {
					finish();
				}
			});
			permissionTip.showPermissionTipDialog();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		gaUtil.activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		gaUtil.activityStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Binds the title bar and the buttons, builds the route through initData, then attaches the
	 * adapter and the departure and calendar icons.
	 */
	private void getView(){
		getView(R.string.travel_page_tile);
		suitcase_title_back.setOnClickListener(this);
        suitcase_title_right_action.setImageResource(R.drawable.travel_page_title_map_bg);
        suitcase_title_right_action.setOnClickListener(this);
        // The map shortcut is shown only on API level FROYO or higher.
        if(Config.getApiLevel()>=Build.VERSION_CODES.FROYO){
        	suitcase_title_right_action.setVisibility(View.VISIBLE);
        }else{
        	suitcase_title_right_action.setVisibility(View.GONE);
        }
        travel_page_start_travel = (FrameLayout) findViewById(R.id.travel_page_start_travel);
        travel_page_start_travel.setOnClickListener(this);
        travel_page_start_travel_txt = (TextView) findViewById(R.id.travel_page_start_travel_txt);
        travel_page_reset = findViewById(R.id.travel_page_reset);
        travel_page_reset.setOnClickListener(this);
        travel_page_edit = (TextView) findViewById(R.id.travel_page_edit);
        travel_page_edit.setOnClickListener(this);
        travel_page_keep_add = (TextView) findViewById(R.id.travel_page_keep_add);
        travel_page_right_city_id = (TextView) findViewById(R.id.travel_page_right_city_id);
        travel_page_calendar_right_city_id = (TextView) findViewById(R.id.travel_page_calendar_right_city_id);

        // 初始化日期及已选中城市等信息
        initData();
        dragListView = (DragListView) findViewById(R.id.travel_page_drag_list);
        // initData above must have filled selected before it is handed to the adapter.
        adapter = new TravelListAdapter(this,selected);
        dragListView.setAdapter(adapter);
        // 出发地
        travel_page_item_select_city = findViewById(R.id.travel_page_item_select_city);
        travel_page_item_select_city.setOnClickListener(this);

        // 出发地图标
        travel_page_listitem_first = (ImageView) findViewById(R.id.travel_page_left_icon_id);
        ImageManager.from(this).displayImage(travel_page_listitem_first, R.mipmap.travel_page_listitem_first, false);
        // 出发地右箭头
        travel_page_right_icon_id = (ImageView) findViewById(R.id.travel_page_right_icon_id);
        ImageManager.from(this).displayImage(travel_page_right_icon_id, R.mipmap.travel_page_listitem_right_icon_arrow, false);

        travel_page_item_select_double_date = findViewById(R.id.travel_page_item_select_double_date);
        travel_page_item_select_double_date.setVisibility(View.GONE);

        travel_page_calendar_left_icon_id = (ImageView) findViewById(R.id.travel_page_calendar_left_icon_id);
        ImageManager.from(this).displayImage(travel_page_calendar_left_icon_id, R.mipmap.travel_page_calendar_left_icon, false);

        travel_page_calendar_right_icon_id = (ImageView) findViewById(R.id.travel_page_calendar_right_icon_id);
        ImageManager.from(this).displayImage(travel_page_calendar_right_icon_id, R.mipmap.travel_page_listitem_right_icon_arrow, false);
	}

	/**
	 * Shows the departure name, then the departure date in the calendar text. With an empty cache
	 * the date comes from time. If the cached departure has no start date, the date already on
	 * screen is copied into the cache and the method returns; with nothing on screen, today's date
	 * (from time) is stored instead.
	 */
	private void setDeparture(String str) {
		travel_page_right_city_id.setText(str);
		ArrayList<City> cities = BusinessUtil.getCities(true);
		if(cities == null || cities.size() == 0){
			travel_page_calendar_right_city_id.setText(DateUtil.getDate(time));
    	}else{
    		if(StringUtils.isNull(cities.get(0).getStartDate())){
    			if(!StringUtils.isNull(travel_page_calendar_right_city_id.getText().toString())){
    				cities.get(0).setStartDate(travel_page_calendar_right_city_id.getText().toString());
    				return;
    			}else{
    				cities.get(0).setStartDate(DateUtil.getDate(time));
    			}
    		}
    		travel_page_calendar_right_city_id.setText(cities.get(0).getStartDate());
    	}
	}

	/**
	 * Enables or disables the start button and switches its text colour to match.
	 */
	private void setStartTravel(boolean isEnable) {
		travel_page_start_travel.setEnabled(isEnable);
		travel_page_start_travel_txt.setTextColor(isEnable ? getResources().getColor(R.color.travel_page_start_travel_txt_normal) : getResources().getColor(R.color.travel_page_start_travel_txt_disabled));
	}
	/**
	 * 初始化数据设置
	 */
	private void initData(){

    	// Fresh calendar at the current moment; setDeparture reads it before the loop below moves
    	// it forward.
    	time = Calendar.getInstance();
    	if(selected == null){
    		selected = new ArrayList<City>();
    	}
    	selected.clear();

    	// 先向selected中添加数据
    	if(CacheUtils.getInstance().isExsit("selected_cities")){
    		// Copies the whole cached route, departure included, and then drops index 0 so only
    		// destinations stay in the list.
    		selected.addAll(BusinessUtil.getCities(true));
    		if(selected.size()>0){
    			setDeparture(selected.get(0).getCityName());
    		}
    		selected.remove(0);
    		// Keeps a full copy, departure included, so that convertToOld can put the cache back
    		// exactly.
    		old_selected.addAll(BusinessUtil.getCities(true));

    		// 判断是否可以开始行程
    		if(selected.size()==0){
    			// A route holding only a departure gets a placeholder row, with adding and
    			// starting switched off.
    			City city = new City();
            	city.setCityName(getString(R.string.choose));
            	selected.add(city);
				travel_page_keep_add.setVisibility(View.GONE);
            	setStartTravel(false);
    		}else if(selected.size() < 19){
				// The add button is offered only below nineteen destinations, matching the limit
				// in refreshListView.
				travel_page_keep_add.setVisibility(View.VISIBLE);
            	setStartTravel(true);
    		}
			travel_page_reset.setVisibility(View.VISIBLE);
    	}else{
    		// 设置界面初始数据
    		String str_locate_city = getString(R.string.current_locate);
    		// With no cached route, a first area named like the current-location string supplies
    		// the departure: its first city is shown, and all of its cities become the cached
    		// route.
    		if(CityList.getInstance().getAreas()!= null && CityList.getInstance().getAreas().size() >= 1
    			&& CityList.getInstance().getAreas().get(0)!=null && CityList.getInstance().getAreas().get(0).getName()!=null
    			&& str_locate_city.equals(CityList.getInstance().getAreas().get(0).getName())){
    			City cityTemp = CityList.getInstance().getAreas().get(0).getCities().get(0);
        		ArrayList<City> array= new ArrayList<City>();
        		array.addAll(CityList.getInstance().getAreas().get(0).getCities());
        		CacheUtils.getInstance().addData("selected_cities", array);

        		setDeparture(cityTemp.getCityName());
    		}

    		// 先向selected中添加初始数据
    		City city = new City();
        	// The list always starts with a single placeholder row here, so start and add stay off
        	// until a city is picked.
        	city.setCityName(getString(R.string.choose));
        	selected.add(city);
        	setStartTravel(false);
        	travel_page_keep_add.setVisibility(View.GONE);
			travel_page_reset.setVisibility(View.GONE);
    	}
    	// If the departure text still shows the placeholder, running setDeparture again fills the
    	// calendar date text from the cache or from today.
    	if(getString(R.string.choose).equals(travel_page_right_city_id.getText().toString())){
    		setDeparture(getString(R.string.choose));
    	}

    	int size = selected.size();
    	// Cities with no dates get consecutive days starting tomorrow. For example, on day D with
    	// three rows they get D+1, D+2 and D+3, and each row's start equals its end.
    	if(StringUtils.isNull(selected.get(0).getStartDate())){
    		for(int i=0;i<size;i++){
        		time.add(Calendar.DATE, 1);
        		String day = DateUtil.getDate(time);
        		selected.get(i).setStartDate(day);
        		selected.get(i).setEndDate(day);
        	}
    	}

    	// Editing needs at least two rows, so the edit button is hidden for one row or the
    	// placeholder.
    	if(size<=1){
    		travel_page_edit.setVisibility(View.GONE);
    	}
	}
	/**
	 * Dispatches the title, list and footer buttons; the city and calendar pickers return through
	 * onActivityResult.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch(v.getId()){
			case R.id.suitcase_title_back:
				convertToOld();
				finish();
				break;
			case R.id.travel_page_edit:// 编辑
				// Leaving edit mode runs refreshListView, which turns the start button back on;
				// entering it turns start off, so the route cannot be saved while rows are being
				// edited.
				if(adapter.isEditMode()){
					adapter.setEditMode(false);
					travel_page_edit.setText(R.string.travel_page_edit);
					refreshListView();
				}else{
					if(selected.size()<=1){
						return;
					}
					adapter.setEditMode(true);
					travel_page_edit.setText(R.string.travel_page_complete);
					adapter.notifyDataSetChanged();
					setStartTravel(false);
				}
				break;
			case R.id.travel_page_keep_add:// 继续添加
				 intent = new Intent(SetTravelActivity.this,CityChoiceActivity.class);
                 // The chooser position uses cache numbering, where the departure is 0, so the
                 // next new destination is selected.size()+1.
                 intent.putExtra("travel_citychoice",selected.size()+1);
                 startActivityForResult(intent, Constant.QuestCode.FROM_TRAVEL_TO_CITYCHOICE);
				break;
			case R.id.travel_page_start_travel:// 开始行程
				getSharedPreferences("mychoose", Context.MODE_PRIVATE).edit().putBoolean("isReChoosed", false).commit();

            	// Placeholders are removed from the back so that the indices still to be checked
            	// keep pointing at the same rows.
            	for(int i=selected.size()-1;i>=0;i--){
            		if(getString(R.string.choose).equals(selected.get(i).getCityName())){
            			selected.remove(i);
            		}
            	}
            	// The cached departure is put back at index 0, so from here selected holds the
            	// full route in cache order.
            	selected.add(0, BusinessUtil.getCities(true).get(0));
            	// The departure alone is not a trip; at least one real destination must remain
            	// once placeholders are gone.
            	if(selected.size()<2){// 1个城市 没法开始行程。
            		return;
            	}
                // The cache is updated before saveTravelCities, which only writes the table while
                // the cache entry exists.
                CacheUtils.getInstance().addData("selected_cities", selected);
				saveTravelCities();
                if(forResult){
                	setResult(RESULT_OK);
                }
                gaUtil.send(category, getString(R.string.p0201));
                SharedPreferenceUtil.saveBoolean("language_rematch", true);
                // A failed save clears the route, shows the date error and runs onCreate again to
                // rebuild an empty page.
                try {
					saveTravel();
				} catch (Exception e) {
					reSet();
					Toast.makeText(MyApplication.getInstance(), getResources().getString(R.string.travel_page_date_wrong), Toast.LENGTH_SHORT).show();
					onCreate(null);
					return;
				}
                // Observers hear of the new route only after it has been stored.
                BaseSubject.getInstance().notifyTravelChange(null);
                finish();
				break;
			case R.id.travel_page_reset:
				// Clears the cached and stored route, then returns to the main page.
				reSet();
				intent = new Intent(SetTravelActivity.this, MainPageActivity.class);
				startActivity(intent);
				finish();
				break;
			case R.id.travel_page_item_select_city:
				intent = new Intent(SetTravelActivity.this,CityChoiceActivity.class);
				// Position 0 asks the chooser for the departure city.
				intent.putExtra("travel_citychoice", 0);
				startActivityForResult(intent, Constant.QuestCode.FROM_TRAVEL_TO_CITYCHOICE);
				break;
			case R.id.travel_page_item_select_single_date:
				/* 列表中更多日期点击查看 */
				if(!CacheUtils.getInstance().isExsit("selected_cities")){
					Toast.makeText(this, getResources().getString(R.string.travel_page_choose_begin_toast), Toast.LENGTH_SHORT).show();
					return;
				}
				// Position -1 marks the departure date, and the departure's current start date is
				// passed as the calendar's starting value.
				intent = new Intent(SetTravelActivity.this, CalendarActivity.class).putExtra("to_citychoice_pos",-1).putExtra("account_to_calendar", BusinessUtil.getCities(true).get(0).getStartDate());
				startActivityForResult(intent,6);
				break;
			case R.id.suitcase_title_right_action:
				intent = new Intent(SetTravelActivity.this,MapActivity.class);
				startActivity(intent);
				break;
		}
	}


	public void reSet(){
		getSharedPreferences("mychoose", Context.MODE_PRIVATE).edit().putBoolean("isReChoosed", false).commit();

		CacheUtils.getInstance().removeData("selected_cities");
		saveTravelCities();
		gaUtil.send(category, getString(R.string.p0203));
	}

	/**
	 * Merges picker results into the route; results other than RESULT_OK are ignored. Request
	 * FROM_TRAVEL_TO_CITYCHOICE returns a city position, and request 6 returns a date with its
	 * position.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK){
			if(requestCode==Constant.QuestCode.FROM_TRAVEL_TO_CITYCHOICE){
				ArrayList<City> cities = BusinessUtil.getCities(true);
				// The chosen city is read from the cached list at the returned position, which
				// uses cache numbering (departure = 0).
				int index = data.getIntExtra("travel_citychoice", -1);
				if(index==-1){
					return;
				}
				if(index==0){// 出发地已选设置完毕
					setDeparture(cities.get(0).getCityName());
					return;
				}
				// A position within the list replaces list row index-1 and keeps that row's dates.
				// For example, index 2 replaces selected[1].
				if(index<=selected.size()){
					cities.get(index).setStartDate(selected.get(index-1).getStartDate());
					cities.get(index).setEndDate(selected.get(index-1).getEndDate());
					selected.set(index-1, cities.get(index));
				}else{
	    			// An appended city starts the day after the last row's end date. For example,
	    			// if the last row ends on day D, the new city gets D+1 as both start and end;
	    			// if the end date does not split into three parts on "/", no dates are set.
	    			String[] strArr = (selected.get(selected.size()-1).getEndDate()).split("/");
	    			if(strArr.length==3){
		    			time.set(Integer.parseInt(strArr[0]), DateUtil.getMonth(strArr[1]), Integer.parseInt(strArr[2]));
		    			time.add(Calendar.DATE, 1);
		    			String day = DateUtil.getDate(time);
		    			cities.get(index).setStartDate(day);
		    			cities.get(index).setEndDate(day);
	    			}

					selected.add(cities.get(index));
				}
				refreshListView();
			}else if(requestCode == 6){
				// The calendar reports its position back: -1 for the departure, otherwise a list
				// row; a missing extra gives -2, which is ignored.
				String dateSelected =  data.getStringExtra("calendar_to_account");
				int index = data.getIntExtra("to_citychoice_pos", -2);
				if(index == -2){
					return;
				}
				ArrayList<City> cities = BusinessUtil.getCities(true);
	    		int size = cities.size();
	    		// A new departure date is stored in the cache and on screen. If the first
	    		// destination already starts on or after it, the rest stays unchanged; otherwise
	    		// every row is re-spaced one day apart starting the day after the departure.
	    		if(index==-1){
	    			cities.get(0).setStartDate(dateSelected);
	    			travel_page_calendar_right_city_id.setText(dateSelected);
	    			// Dates are compared as strings, so this order check relies on the date
	    			// strings sorting in the same order as the dates.
	    			if(size<1||selected.get(0).getStartDate().compareTo(dateSelected)>=0)
	    				return;

	    			Calendar time = Calendar.getInstance();
	    			String[] nowStr = dateSelected.split("/");
	    			// The month part is reduced by one because Calendar months count from zero.
	    			time.set(Integer.parseInt(nowStr[0]), Integer.parseInt(DateUtil.getDate(nowStr[1]))-1, Integer.parseInt(DateUtil.getDate(nowStr[2])));
	    			size = selected.size();

	    			for(int i=0;i<size;i++){
	    				time.add(Calendar.DATE, 1);
	    				String day = DateUtil.getDate(time);
	    				selected.get(i).setStartDate(day);
	    				selected.get(i).setEndDate(day);
	    			}
	    			adapter.notifyDataSetChanged();
	    			return;
	    		}
	    		// The "to_citychoice_start" extra tells whether a row's start date or its end date
	    		// was picked.
	    		boolean isStart = data.getBooleanExtra("to_citychoice_start", false);
	    		size = selected.size();
	    		if(isStart){
					// A start date may not come before the departure date for the first row, or
					// before the previous row's end date for any later row; a violation only shows
					// a toast.
					if((index==0&&dateSelected.compareTo(cities.get(0).getStartDate())< 0)||(index>0&&dateSelected.compareTo(selected.get(index-1).getEndDate())< 0)){

						Toast.makeText(this, getResources().getString(R.string.travel_page_date_wrong), Toast.LENGTH_SHORT).show();
	    				return;
	    			}
					selected.get(index).setStartDate(dateSelected);

	    			// A start after the row's end pulls the end up to it, and the following rows
	    			// are re-spaced day by day. For example, if row 1 gets start D, rows 2 and 3
	    			// become D+1 and D+2.
	    			if(dateSelected.compareTo(selected.get(index).getEndDate())>0){
	    				selected.get(index).setEndDate(dateSelected);

		    			Calendar time = Calendar.getInstance();
		    			String[] nowStr = dateSelected.split("/");
		    			time.set(Integer.parseInt(nowStr[0]), Integer.parseInt(DateUtil.getDate(nowStr[1]))-1, Integer.parseInt(DateUtil.getDate(nowStr[2])));
		    			size = selected.size();

						if(index < size-1){
							for(int i=index+1;i<size;i++){
			    				time.add(Calendar.DATE, 1);
			    				String day = DateUtil.getDate(time);
			    				selected.get(i).setStartDate(day);
			    				selected.get(i).setEndDate(day);
			    			}
						}
	    			}

	    			adapter.notifyDataSetChanged();
	    		}else{
	    			// An end date before the row's own start is refused.
	    			if(dateSelected.compareTo(selected.get(index).getStartDate())<0){
	    				Toast.makeText(this, getResources().getString(R.string.travel_page_date_wrong), Toast.LENGTH_SHORT).show();
	    				return;
	    			}
	    			selected.get(index).setEndDate(dateSelected);
	    			// When the new end passes the next row's start, every later row is moved to
	    			// consecutive days after the new end; otherwise only this row changes.
	    			if(index!=size-1 && dateSelected.compareTo(selected.get(index+1).getStartDate())>0){
	    				Calendar time = Calendar.getInstance();
		    			String[] nowStr = dateSelected.split("/");
		    			time.set(Integer.parseInt(nowStr[0]), Integer.parseInt(DateUtil.getDate(nowStr[1]))-1, Integer.parseInt(DateUtil.getDate(nowStr[2])));
		    			size = selected.size();

		    			if(index < size-1){
							for(int i=index+1;i<size;i++){
			    				time.add(Calendar.DATE, 1);
			    				String day = DateUtil.getDate(time);
			    				selected.get(i).setStartDate(day);
			    				selected.get(i).setEndDate(day);
			    			}
						}
	    			}
	    			adapter.notifyDataSetChanged();
	    		}
			}
		}
	}
	/**
	 * Updates the buttons after the list changes. Add stays visible while the last row is a real
	 * city and fewer than nineteen rows exist, so with the departure the route stops at twenty
	 * cities.
	 */
	public void refreshListView() {
		if(!getString(R.string.choose).equals(selected.get(selected.size()-1).getCityName())
		&& selected.size()< 19){//最大支持20个城市
            travel_page_keep_add.setVisibility(View.VISIBLE);
        }else{	// 无继续添加
        	travel_page_keep_add.setVisibility(View.GONE);
        }
		adapter.notifyDataSetChanged();

		if(selected.size()>1){
			travel_page_edit.setVisibility(View.VISIBLE);
			setStartTravel(true);
		}else if(selected.size()==1){
			// A single row enables start even when it is the placeholder; the start handler then
			// rejects a route with fewer than two cities.
			setStartTravel(true);
		}
	}

	/**
	 * Removes a city from the cached route by matching city id, taking the first match only.
	 */
	public void removeSeletedCity(City city) {
		ArrayList<City> cities = BusinessUtil.getCities(true);
    	int size = cities.size();
    	for(int i=0;i<size;i++){
    		if(city.getCityId() == cities.get(i).getCityId()){
    			cities.remove(i);
    			break;
    		}
    	}
    	// Two or fewer cached cities means the departure plus at most one destination, which is
    	// too few to edit, so edit mode is left and the button hidden.
    	if(cities.size()<=2){// 不足允许1个城市 则变待编辑模式
    		travel_page_edit.setText(R.string.travel_page_edit);
    		travel_page_edit.setVisibility(View.GONE);
        	adapter.setEditMode(false);
        	refreshListView();
    	}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key restores the entry snapshot before the default handling runs.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			convertToOld();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void convertToOld() {
		// An empty snapshot means no route was cached on entry, so the cache entry is removed
		// rather than set to an empty list.
		if(old_selected.size()==0){
			CacheUtils.getInstance().removeData("selected_cities");
		}else{
			CacheUtils.getInstance().addData("selected_cities", old_selected);
            gaUtil.send(category, getString(R.string.p0202));
		}
	}
    // 把选择的城市们保存到数据库
	private void saveTravelCities() {
	 	// Mirrors the cache into TB_TravelLine: with a cached route every row of selected is
	 	// written; without one the stored string and the table are cleared.
	 	if(CacheUtils.getInstance().isExsit("selected_cities")){
    		// 每次更新清空数据
    		ArrayList<ContentValues> citiesCVs = new ArrayList<ContentValues>(selected.size());
    		ContentValues cv;
    		for(City city : selected){
    			cv = new ContentValues();
    			cv.put("cityId", city.getCityId());
    			cv.put("cityName", city.getCityName());
    			cv.put("startDate", city.getStartDate());
    			cv.put("endDate", city.getEndDate());
    			citiesCVs.add(cv);
    		}
	    	// 开始保存到数据库
    		DBDataImpl.getInstance().delete("TB_TravelLine", null, null);
    		DBDataImpl.getInstance().insert("TB_TravelLine", citiesCVs, true);
    	}else{
    		SharedPreferenceUtil.saveString("selected_cities", "");
    		DBDataImpl.getInstance().delete("TB_TravelLine", null, null);
    	}
	}
	/**
	 * 保存路线到数据库 方便首页展示
	 */
	public TravelAssistantItem saveTravel() {
		// Builds a TravelAssistantItem from the comma-joined names and dates, inserts it, and
		// reads the row back by rowid to learn its id before handing it to TripHelperManager.
		// Errors from these calls propagate to the start handler.
		if(selected==null||selected.size()==0){
			return null;
		}
		item = new TravelAssistantItem();
		item.travelline = getTravelLine();
		item.startDates = getStartDates();
		item.endDates = getEndDates();
		long rowid = DBManagerWithUser.getInstance(DBManagerWithUser.TRAVELASSIS)
				.insert("TB_TravelAssistant",item);
		// The row is looked up by rowid because the insert returns only the rowid, while the item
		// needs its id field.
		ArrayList<Module> selectedItems =
				DBDataImpl.getInstance()
						.selectBySql("select * from TB_TravelAssistant where rowid = " + rowid, null, TravelAssistantItem.class);
		if(selectedItems.size() > 0){
			item.id = selectedItems.get(0).id;
		}
		TripHelperManager.addTravelAssistant(item);
		return item;
	}
	/**
	 * 返回城市旅行信息的String
	 * return 北京,上海,杭州
	 */
	public String getTravelLine() {
		// Joins city names with commas, skipping placeholders and empty names. For example, [A,
		// choose, B] gives "A,B".
		int size = selected.size();
		String line = "";
		for(int i=0;i<size;i++){
			if(getString(R.string.choose).equals(selected.get(i).getCityName())||StringUtils.isNull(selected.get(i).getCityName())){
				continue;
			}
			line += selected.get(i).getCityName()+",";
		}
		// Only the trailing separator left by the loop is removed.
		if(line.endsWith(",")){
			line = line.substring(0, line.length()-1);
		}
		return line.trim();
	}
	/**
	 * getStartDates
	 * @return 出发日期们
	 */
	public String getStartDates() {
		// Joins start dates the same way, skipping the same rows, so its entries line up with
		// getTravelLine.
		int size = selected.size();
		String line = "";
		for(int i=0;i<size;i++){
			if(getString(R.string.choose).equals(selected.get(i).getCityName())||StringUtils.isNull(selected.get(i).getCityName())){
				continue;
			}
			line += selected.get(i).getStartDate()+",";
		}
		if(line.endsWith(",")){
			line = line.substring(0, line.length()-1);
		}
		return line.trim();
	}
	/**
	 * getEndDates
	 * @return 返回结束日期们
	 */
	public String getEndDates() {

		int size = selected.size();
		String line = "";
		// Starts at index 1, so the departure's end date is left out. With departure A and cities
		// B and C, there are three start dates but only the end dates of B and C.
		for(int i=1;i<size;i++){
			if(getString(R.string.choose).equals(selected.get(i).getCityName())||StringUtils.isNull(selected.get(i).getCityName())){
				continue;
			}
			line += selected.get(i).getEndDate()+",";
		}
		if(line.endsWith(",")){
			line = line.substring(0, line.length()-1);
		}
		return line.trim();
	}
}
