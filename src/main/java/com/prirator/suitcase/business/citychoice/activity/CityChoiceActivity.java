/*
 * Lets the user pick one city from a domestic section (current location, hot cities, a letter
 * index) or a paged international list, with a search panel and a continent/country filter wheel.
 * All lists are built from the CityList singleton. If that data is not loaded yet, the activity
 * registers as its observer and shows a progress dialog, and update() later reruns initData,
 * loadData and loadFilt in that order. A picked city is either returned to the caller in the
 * launching intent (when opened from a travel line) or written into the cached "selected_cities"
 * list. The chosen country filter is kept in SharedPreferences so it is reapplied the next time
 * the page opens.
 */
package com.prirator.suitcase.business.citychoice.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.City;
import com.prirator.suitcase.bean.share.Area;
import com.prirator.suitcase.bean.share.CityList;
import com.prirator.suitcase.business.citychoice.adapter.CityChoiceHotCityAdapter;
import com.prirator.suitcase.business.citychoice.adapter.CityChoiceListAdapter;
import com.prirator.suitcase.business.citychoice.adapter.CountryFilterAdapter;
import com.prirator.suitcase.business.myaccount.view.OnWheelChangedListener;
import com.prirator.suitcase.business.myaccount.view.OnWheelScrollListener;
import com.prirator.suitcase.business.myaccount.view.WheelView;
import com.prirator.suitcase.business.pub.pubactivity.ActivityWithTitle;
import com.prirator.suitcase.business.pub.pubutil.BusinessUtil;
import com.prirator.suitcase.common.util.AnimationUtil;
import com.prirator.suitcase.common.util.CacheUtils;
import com.prirator.suitcase.common.util.ImageManager;
import com.prirator.suitcase.common.util.MyApp;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.suitcase.database.operate.CityDBOperate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Description:选择城市页面
 */
public class CityChoiceActivity extends ActivityWithTitle implements View.OnClickListener,
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener, Observer {

	// 热门城市
	private ArrayList<City> hotCities = new ArrayList<City>();
	/**
	 * Built in loadData only when hotCities is non-empty; the same adapter class also backs the
	 * letter index grid.
	 */
	private ArrayAdapter<City> adapter_hotCities = null;

	private ArrayList<City> hotCities_international = new ArrayList<City>();
	private ArrayAdapter<City> adapter_hotCities_international = null;

	/**
	 * Each entry's city name is matched against area names by the letter index click handler, to
	 * find the cities listed under that letter.
	 */
	private ArrayList<City> letters = new ArrayList<City>();
	private ArrayAdapter<City> adapter_letters = null;

	// 国际
	private ListView listview_inter = null;
	private ArrayAdapter<City> adapter_inter = null;
	/**
	 * Full flat international list: for each area a title row (isTitle true, name set to the area
	 * name) followed by that area's cities.
	 */
	private ArrayList<City> cities_inter = new ArrayList<City>();
	/**
	 * The part of cities_inter currently handed to adapter_inter. The adapter keeps this list
	 * object, so it is only ever cleared and refilled in place, never reassigned.
	 */
	private ArrayList<City> cities_part = new ArrayList<City>();
	/**
	 * Page size of the international list; for 75 entries the shown count grows 30, 60, 75 as the
	 * user scrolls.
	 */
	private static int LOADNUMBER = 30;

	// 所有
	ArrayList<City> all_cities = new ArrayList<City>();

	// 线路中的城市
	private ArrayList<String> lineCities;
	// 传递过来的城市线路
	private String travelLine;
	// 联想搜索
	private ListView citychoice_listview_associate;
	// 当前容器(内地或国际)
	private LinearLayout citychoice_page_inter_or_native;
	// 内地
	private ScrollView citychoice_native;
	// 国际
	private LinearLayout citychoice_international;
	// 国内、国际tab
	private TextView citychoice_inter_txt, citychoice_natvie_txt;
	// 当前所在位置
	private City current_locate;
	// 当前所在位置编辑框
	private View citychoice_page_current_locate;
	// 当前所在位置编辑框头
	private View citychoice_page_current_locate_group;
	// 当前所在位置编辑框头内容
	private TextView citychoice_page_current_locate_group_txt;
	// 当前所在位置编辑框附内容
	private TextView citychoice_page_listview_child_txt;
	// 编辑框勾选标记
	private ImageView citychoice_page_selected_mark;
	// 当前所在位置编辑框附
	private View citychoice_page_current_locate_child;
	// 热门城市(国内)
	private View citychoice_page_hot_city;
	// 热门城市头
	private View citychoice_page_hot_city_group;
	// 热门城市头内容
	private TextView citychoice_page_hot_city_group_txt;
	// 热门城市显示框
	private GridView citychoice_page_hot_city_gridview;
	// 热门城市(国际)
	private View citychoice_page_hot_city_international;
	// 热门城市头
	private View citychoice_page_hot_city_group_international;
	// 热门城市头内容
	private TextView citychoice_page_hot_city_group_txt_international;
	// 热门城市显示框
	private GridView citychoice_page_hot_city_gridview_international;
	// 字域索引
	private View citychoice_page_letter_index_group;
	// 字域索引头
	private TextView citychoice_page_letter_index_group_txt;
	// 字域索引显示框
	private GridView citychoice_page_letter_index_gridview;
	// 搜索
	private View citychoice_page_search_associate;
	// 所有边框
	private RelativeLayout citychoice_page_top_search, citychoice_page_search_input, citychoice_page_search_input_associate,
			citychoice_page_top_search_associate;
	// 输入框编辑区
	private EditText citychoice_page_edittext;
	// 搜索前图标
	private ImageView citychoice_page_search_img, citychoice_page_search_img_associate;
	// 输入法管理
	private InputMethodManager imm = null;

	// 所选城市在线路中的位置
	private int position;
	/**
	 * The launching intent, reused as the result intent so the extras written by handleReturnData
	 * travel back to the caller.
	 */
	protected Intent intent;
	// 由哪个页面跳转而来
	protected boolean isFromTravel = false;

	private ImageManager imManager;

	// 移动筛选
	private View countryfilter_page_wheel;
	/**
	 * Labels of the left wheel: "全部" at index 0, then orderedContinentKeys. It is rebuilt in
	 * showWheelView and read by the sure button, so item i on the wheel maps to
	 * continentKeys.get(i).
	 */
	private ArrayList<String> continentKeys;
	/**
	 * Continent name to its distinct country names, in the order they first appear in the
	 * international areas.
	 */
	private HashMap<String, ArrayList<String>> continentsandcountries;
	/**
	 * Continent names in first-seen order; the HashMap alone would give no stable order for the
	 * wheel.
	 */
	private ArrayList<String> orderedContinentKeys;
	private Button countryAdapterButton;
	private WheelView leftwheel;
	private WheelView rightwheel;
	/**
	 * True while the left wheel is being dragged, so onChanged skips rebuilding the right wheel on
	 * every step; the scroll-finished callback then rebuilds it once.
	 */
	private boolean scrolling = false;
	private String title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order matters: views must exist before listeners are attached, and the intent extras
		// (travelLine, position) must be read before initData and loadData use them. loadFilt runs
		// here only when data is ready; otherwise update() runs it after loading.
		super.onCreate(savedInstanceState);
		setContentView(getContentViewId());

		// 给CityList增加观察者，若无数据，等待其初始化，初始化完成后，由观察者通知调用initData()加载数据
		if (!CityList.getInstance().isNativeDataLoaded()) {
			CityList.getInstance().addObserver(this);
		}
		imManager = ImageManager.from(this);
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		initView();
		initListener();
		initIntentData();
		initData();
		loadData();
		if (CityList.getInstance().isNativeDataLoaded()) {
			loadFilt();
		}
	}

	protected void initView() {
		citychoice_page_top_search = (RelativeLayout) findViewById(R.id.citychoice_page_top_search_id);
		imManager.setBackground(citychoice_page_top_search, R.mipmap.citychoice_page_top_search_bg, false);
		citychoice_page_top_search_associate = (RelativeLayout) findViewById(R.id.citychoice_page_top_search_id_associate);
		imManager.setBackground(citychoice_page_top_search_associate, R.mipmap.citychoice_page_top_search_bg, false);

		citychoice_page_search_input = (RelativeLayout) findViewById(R.id.citychoice_page_search_input);
		imManager.setBackground(citychoice_page_search_input, R.mipmap.citychoice_page_search_input_bg, false);
		citychoice_page_search_input_associate = (RelativeLayout) findViewById(R.id.citychoice_page_search_input_associate);
		imManager.setBackground(citychoice_page_search_input_associate, R.mipmap.citychoice_page_search_input_bg, false);
		citychoice_page_search_input.setOnClickListener(this);

		// 当前界面
		citychoice_page_inter_or_native = (LinearLayout) findViewById(R.id.citychoice_page_inter_or_native);
		// 国内容器
		citychoice_native = (ScrollView) findViewById(R.id.citychoice_native);
		// 国内
		// =======================================
		// 当前所在位置
		citychoice_page_current_locate = findViewById(R.id.citychoice_page_current_locate);
		// The three section headers each contain a child with the same id
		// citychoice_page_listview_group_txt, so each header is found first and its text view is
		// looked up inside it, not from the activity.
		citychoice_page_current_locate_group = citychoice_native.findViewById(R.id.citychoice_page_current_locate_group);
		citychoice_page_current_locate_group_txt = (TextView) citychoice_page_current_locate_group
				.findViewById(R.id.citychoice_page_listview_group_txt);
		citychoice_page_listview_child_txt = (TextView) citychoice_page_current_locate
				.findViewById(R.id.citychoice_page_listview_child_txt);
		citychoice_page_selected_mark = (ImageView) citychoice_page_current_locate
				.findViewById(R.id.citychoice_page_selected_mark);
		citychoice_page_current_locate_child = findViewById(R.id.citychoice_page_current_locate_child);
		// ===============================================
		// 热门城市
		citychoice_page_hot_city = citychoice_native.findViewById(R.id.citychoice_page_hot_city);
		citychoice_page_hot_city_group = citychoice_native.findViewById(R.id.citychoice_page_hot_city_group);
		citychoice_page_hot_city_group_txt = (TextView) citychoice_page_hot_city_group
				.findViewById(R.id.citychoice_page_listview_group_txt);
		citychoice_page_hot_city_gridview = (GridView) findViewById(R.id.citychoice_page_hot_city_gridview);
		// ===============================================
		// 国际
		// =======================================
		citychoice_international = (LinearLayout) findViewById(R.id.citychoice_international);
		// 热门城市
		citychoice_page_hot_city_international = citychoice_international
				.findViewById(R.id.citychoice_page_hot_city_international);
		citychoice_page_hot_city_group_international = citychoice_international
				.findViewById(R.id.citychoice_page_hot_city_group_international);
		citychoice_page_hot_city_group_txt_international = (TextView) citychoice_page_hot_city_group_international
				.findViewById(R.id.citychoice_page_listview_group_txt);
		citychoice_page_hot_city_gridview_international = (GridView) findViewById(R.id.citychoice_page_hot_city_gridview_international);
		// ===============================================
		// 字母索引
		citychoice_page_letter_index_group = citychoice_native.findViewById(R.id.citychoice_page_letter_index_group);
		citychoice_page_letter_index_group_txt = (TextView) citychoice_page_letter_index_group
				.findViewById(R.id.citychoice_page_listview_group_txt);
		citychoice_page_letter_index_gridview = (GridView) findViewById(R.id.citychoice_page_letter_index_gridview);
		// 国际列表
		listview_inter = (ListView) findViewById(R.id.citychoice_inter_listview);
		// 联想搜索列表
		citychoice_listview_associate = (ListView) findViewById(R.id.citychoice_listview_associate);
		// 顶部输入框搜索
		citychoice_page_search_img = (ImageView) findViewById(R.id.citychoice_page_search_img);
		citychoice_page_search_img_associate = (ImageView) findViewById(R.id.citychoice_page_search_img_associate);
		// The single search field in the search panel, shared by both text watchers.
		citychoice_page_edittext = (EditText) findViewById(R.id.citychoice_page_edittext_associate);
		// 国内、国际tab
		citychoice_natvie_txt = (TextView) findViewById(R.id.citychoice_native_txt);
		citychoice_inter_txt = (TextView) findViewById(R.id.citychoice_inter_txt);
		citychoice_page_search_associate = findViewById(R.id.citychoice_page_search_associate);

		// 过滤国家分类界面
		countryAdapterButton = (Button) findViewById(R.id.country_filt_button);
		countryfilter_page_wheel = findViewById(R.id.myaccount_page_wheel);
		((TextView) findViewById(R.id.wheel_left_title)).setText("洲");
		((TextView) findViewById(R.id.wheel_right_title)).setText("国家/地区");
		// 左边滚轮
		leftwheel = (WheelView) findViewById(R.id.year);
		// 右边滚轮
		rightwheel = (WheelView) findViewById(R.id.month);
	}

	/**
	 * The activity itself handles item clicks from both hot-city grids, the international list and
	 * the search result list; the letter index grid has its own handler.
	 */
	protected void initListener() {
		citychoice_page_hot_city_gridview.setOnItemClickListener(this);
		listview_inter.setOnItemClickListener(this);
		listview_inter.setOnScrollListener(this);
		citychoice_listview_associate.setOnItemClickListener(this);
		citychoice_page_hot_city_gridview_international.setOnItemClickListener(this);
		citychoice_page_letter_index_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				citychoice_page_edittext.setText("");
				// 收起键盘
				imm.hideSoftInputFromWindow(citychoice_page_edittext.getWindowToken(), 0);
				// Shows the cities under the clicked letter in the search panel. Typing then
				// narrows them through letter_watch, which filters letter_cities instead of
				// querying the database.
				City city = (City) parent.getItemAtPosition(position);
				ArrayList<Area> areas = CityList.getInstance().getAreas();
				// Only the first area whose name equals the clicked entry is used; if none
				// matches, letter_cities stays empty and the panel shows an empty list.
				int num = areas.size();
				letter_cities.clear();
				for (int i = 0; i < num; i++) {
					if (city.getCityName().equals(areas.get(i).getName())) {
						letter_cities.addAll(areas.get(i).getCities());
						break;
					}
				}

				// 给搜索框增加观察者
				citychoice_page_edittext.addTextChangedListener(letter_watch);
				citychoice_page_search_associate.setVisibility(View.VISIBLE);
				citychoice_listview_associate.setVisibility(View.VISIBLE);
				citychoice_listview_associate.setAdapter(new CityChoiceListAdapter(CityChoiceActivity.this,
						letter_cities, lineCities, isFromTravel));
			}

		});

		// Tapping the current-location row returns current_locate exactly like a list pick.
		citychoice_page_current_locate_child.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleReturnData(current_locate);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	protected void initIntentData() {
		intent = getIntent();
		// Defaults to -1 when the extra is absent. A value above 0 means a single city of a line
		// is being replaced (see loadData and cityChoice).
		position = intent.getIntExtra("travel_citychoice", -1);

		if (intent.hasExtra("traveladd_to_citychoice")) {
			// The presence of this extra alone marks the travel flow; its value is the
			// comma-separated line of city names.
			isFromTravel = true;

			travelLine = intent.getStringExtra("traveladd_to_citychoice");
		}

		if (intent.hasExtra("title")) {
			title = intent.getStringExtra("title");
		}
	}

	/**
	 * Builds hotCities, current_locate, all_cities, cities_inter, the continent/country map and
	 * the first page of cities_part from CityList. loadData later binds these to the views.
	 */
	protected void initData() {
		// 线路传递过来的数据
		if (travelLine != null && !"".equals(travelLine.trim())) {
			// lineCities is created only for a non-blank line, for example "A,B,C" gives [A, B,
			// C]; otherwise it stays null and the list adapters receive null.
			lineCities = new ArrayList<String>();
			lineCities.addAll(Arrays.asList(travelLine.split(",")));
		}

		// 接口数据
		letters = CityList.getInstance().getLetters();
		ArrayList<Area> areas = CityList.getInstance().getAreas();
		String hot_city = getString(R.string.hot_city);
		String current_locate = getString(R.string.current_locate);
		for (int i = 0, num = areas.size(); i < num; i++) {
			// A throwaway City used only to hold the area name for the comparisons below.
			City city = new City();
			city.setCityName(areas.get(i).getName());
			// 热门城市
			if (hot_city.equals(city.getCityName())) {
				hotCities.addAll(areas.get(i).getCities());
			}
			// 当前所在位置
			if (current_locate.equals(city.getCityName())) {
				// Takes the first city of the current-location area, so that area must hold at
				// least one city or get(0) throws.
				this.current_locate = areas.get(i).getCities().get(0);
			}
			// 所有城市
			if (!hot_city.equals(city.getCityName()) && !current_locate.equals(city.getCityName())
					&& CityList.getInstance().isNativeDataLoaded()) {
				// Domestic areas other than the hot and current-location ones go into all_cities,
				// and only once the native data is loaded.
				all_cities.addAll(areas.get(i).getCities());
			}
		}

		// 国际
		ArrayList<Area> areas2 = CityList.getInstance().getAreas2();
		// Reused on later calls and cleared, so a second initData run rebuilds the map rather than
		// merging into it.
		if (continentsandcountries == null) {
			continentsandcountries = new HashMap<String, ArrayList<String>>();
			orderedContinentKeys = new ArrayList<String>();
		} else {
			continentsandcountries.clear();
			orderedContinentKeys.clear();
		}
		for (int i = 0, num = areas2.size(); i < num; i++) {
			City city = new City();
			// Title row marking the start of an area; onItemClick and search skip rows with
			// isTitle set.
			city.setTitle(true);
			city.setCityName(areas2.get(i).getName());
			cities_inter.add(city);
			cities_inter.addAll(areas2.get(i).getCities());
			// 全部城市
			if (!hot_city.equals(city.getCityName())) {
				all_cities.addAll(areas2.get(i).getCities());
			}

			ArrayList<City> tempCities = areas2.get(i).getCities();
			for (int j = 0; j < tempCities.size(); j++) {
				City c = tempCities.get(j);
				// A newly created, empty list means the continent has not been seen yet, so it is
				// appended to the order list. For cities (Asia, Japan), (Asia, Korea), (Europe,
				// France) the keys become [Asia, Europe] and Asia maps to [Japan, Korea].
				ArrayList<String> tempList = continentsandcountries.containsKey(c.continentName)
						? continentsandcountries.get(c.continentName) : new ArrayList<String>();
				if (tempList.size() == 0) {
					orderedContinentKeys.add(c.continentName);
				}
				if (!tempList.contains(c.countryName)) {
					tempList.add(c.countryName);
					continentsandcountries.put(c.continentName, tempList);
				}
			}
		}

		// The first page holds min(size, LOADNUMBER) entries, for example 12 for a 12-entry list
		// and 30 for 75.
		int n = cities_inter.size() < LOADNUMBER ? cities_inter.size() : LOADNUMBER;
		// subList is a view of cities_inter, so its entries are copied into cities_part instead of
		// keeping the view.
		List<City> page = cities_inter.subList(0, n);
		for (int i = 0; i < n; i++) {
			cities_part.add(page.get(i));
		}
	}

	private void loadFilt() {
		// The same file and key are written by the wheel's sure button.
		SharedPreferences settings = getSharedPreferences(getString(R.string.citychoice_save_key), MODE_PRIVATE);
		// An empty saved value means no filter, and the list is left as initData built it.
		String country = settings.getString(getString(R.string.citychoice_country_key), "");
		if (country.length() > 0) {
			refreshListByCountryFilt(country);
		}
	}

	protected void loadData() {
		int titleId = R.string.citychoice_page_title;
		// Position 0 and -1 both fail this test, so both get the default title and, below, the
		// domestic tab.
		if (position > 0) {
			// 如果有position值，则该界面为单个城市选择，title显示为选择新一城；无则为整条线路城市选择，title显示为编辑旅程
			titleId = R.string.citychoice_page_inter_title;
		}
		// Builds the title bar; suitcase_title_back is available only after this call.
		super.getView(titleId);
		if (!StringUtils.isNull(title)) {
			setCustomTitle(title);
		}
		suitcase_title_back.setOnClickListener(this);
		// 如果界面打开时数据未初始化好，则不显示任何数据
		if (!CityList.getInstance().isNativeDataLoaded()) {
			showProgress();
			return;
		}
		// Shown only when a current location exists and the isShowCurrLocation hook allows it.
		if (null != current_locate && isShowCurrLocation()) {
			citychoice_page_current_locate.setVisibility(View.VISIBLE);
			ImageManager.from(this).setBackground(citychoice_page_current_locate_group,
					R.mipmap.citychoice_page_listview_group_bg, false);
			citychoice_page_current_locate_group_txt.setText(R.string.current_locate);
			citychoice_page_listview_child_txt.setText(current_locate.getCityName());

			ArrayList<City> cities = BusinessUtil.getCities(false);
			// The check mark shows when the current city is already in the cached selection list;
			// contains relies on City.equals.
			if (cities != null && cities.contains(current_locate)) {
				ImageManager.from(this).displayImage(citychoice_page_selected_mark,
						R.mipmap.citychoice_page_selected_mark, false);
				citychoice_page_selected_mark.setVisibility(View.VISIBLE);
			} else {
				citychoice_page_selected_mark.setVisibility(View.GONE);
			}
		} else {
			citychoice_page_current_locate.setVisibility(View.GONE);
		}
		if (hotCities.size() == 0) {
			citychoice_page_hot_city.setVisibility(View.GONE);
		} else {
			citychoice_page_hot_city.setVisibility(View.VISIBLE);
			ImageManager.from(this).setBackground(citychoice_page_hot_city_group,
					R.mipmap.citychoice_page_listview_group_bg, false);
			citychoice_page_hot_city_group_txt.setText(R.string.hot_city);
			adapter_hotCities = new CityChoiceHotCityAdapter(this, hotCities);
			citychoice_page_hot_city_gridview.setAdapter(adapter_hotCities);
		}

		// Each hot section is hidden whenever its list is empty.
		if (hotCities_international.size() == 0) {
			citychoice_page_hot_city_international.setVisibility(View.GONE);
		} else {
			citychoice_page_hot_city_international.setVisibility(View.VISIBLE);
			ImageManager.from(this).setBackground(citychoice_page_hot_city_group_international,
					R.mipmap.citychoice_page_listview_group_bg, false);
			citychoice_page_hot_city_group_txt_international.setText(R.string.hot_city);
			adapter_hotCities_international = new CityChoiceHotCityAdapter(this, hotCities_international);
			citychoice_page_hot_city_gridview_international.setAdapter(adapter_hotCities_international);
		}

		ImageManager.from(this).setBackground(citychoice_page_letter_index_group,
				R.mipmap.citychoice_page_listview_group_bg, false);
		citychoice_page_letter_index_group_txt.setText(R.string.letter_index);
		adapter_letters = new CityChoiceHotCityAdapter(this, letters);
		citychoice_page_letter_index_gridview.setAdapter(adapter_letters);

		// 国际
		adapter_inter = new CityChoiceListAdapter(this, cities_part, lineCities, isFromTravel);
		listview_inter.setAdapter(adapter_inter);

		imManager.displayImage(citychoice_page_search_img, R.mipmap.citychoice_page_search_img, false);
		imManager.displayImage(citychoice_page_search_img_associate, R.mipmap.citychoice_page_search_img, false);

		// 有position时显示国际，否则显示国内
		switchNativeInter(position > 0 ? R.id.citychoice_inter_txt : R.id.citychoice_native_txt);
	}

	// 点击事件
	@SuppressWarnings("unchecked")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// 点击输入框
			case R.id.citychoice_page_search_input:
				// The field is cleared before the database watcher is attached, so the reset text
				// is not searched.
				citychoice_page_edittext.setText("");
				citychoice_page_edittext.addTextChangedListener(allCities_watch);
				citychoice_page_edittext.requestFocus();
				citychoice_page_search_associate.setVisibility(View.VISIBLE);
				// Kept invisible until text is typed; allCities_watch then shows results.
				citychoice_listview_associate.setVisibility(View.INVISIBLE);
				softInput();
				break;
			// 点击搜索边内的取消键
			case R.id.citychoice_page_search_btn_associate:
				// 收起键盘
				imm.hideSoftInputFromWindow(citychoice_page_edittext.getWindowToken(), 0);
				citychoice_page_search_associate.setVisibility(View.GONE);
				break;
			// 点击国内或国际切换键
			case R.id.citychoice_native_txt:
			case R.id.citychoice_inter_txt:
				switchNativeInter(v.getId());
				break;
			case R.id.suitcase_title_back:
				setResult(RESULT_CANCELED);
				finish();
				break;
			case R.id.country_filt_button:
				showWheelView();
				break;
			case R.id.myaccount_page_wheel_cancel:
				dismissWheelView();
				break;
			case R.id.myaccount_page_wheel_sure:
				SharedPreferences settings = getSharedPreferences(
						MyApp.context.getString(R.string.citychoice_save_key), MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				// Left item 0 is "全部": the filter is cleared and an empty string is saved, so
				// loadFilt applies nothing next time.
				if (leftwheel.getCurrentItem() == 0) {
					refreshListByCountryFilt("");
					editor.putString(MyApp.context.getString(R.string.citychoice_country_key), "");
				} else {
					// The left index picks the continent from continentKeys, and the right index
					// picks a country in that continent's list. With keys [全部, Asia, Europe] and
					// Asia to [Japan, Korea], left 1 and right 1 give Korea.
					String selectCountry = continentsandcountries.get(continentKeys.get(leftwheel.getCurrentItem()))
							.get(rightwheel.getCurrentItem());
					refreshListByCountryFilt(selectCountry);
					editor.putString(MyApp.context.getString(R.string.citychoice_country_key), selectCountry);
				}
				// commit writes synchronously before the panel hides.
				editor.commit();
				countryfilter_page_wheel.setVisibility(View.GONE);
				break;
		}
	}

	// 滚轮相关操作
	@SuppressWarnings("unchecked")
	private void showWheelView() {
		// Rebuilds the continent labels each time the panel opens, so later changes to
		// orderedContinentKeys are picked up.
		leftwheel.setVisibleItems(6);
		rightwheel.setVisibleItems(6);
		ArrayList<String> temp = new ArrayList<String>();
		temp.add("全部");
		temp.addAll(orderedContinentKeys);
		// Final copy captured by the listeners below; it stays the same list that continentKeys
		// points to.
		final ArrayList<String> continents = new ArrayList<String>(temp);
		this.continentKeys = continents;
		CountryFilterAdapter adapter = new CountryFilterAdapter(this, continents);
		adapter.setTextSize(18);
		adapter.setTextColor(getResources().getColor(R.color.gray_no));
		leftwheel.setViewAdapter(adapter);
		leftwheel.setCurrentItem(3);
		leftwheel.addChangingListener(new OnWheelChangedListener() {

			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (!scrolling) {
					updateCountry(continents.get(newValue));
				}
			}
		});

		leftwheel.addScrollingListener(new OnWheelScrollListener() {

			public void onScrollingStarted(WheelView wheel) {
				scrolling = true;
			}

			public void onScrollingFinished(WheelView wheel) {
				scrolling = false;
				updateCountry(continents.get(leftwheel.getCurrentItem()));
			}
		});
		// Fills the right wheel for the starting left item before the panel becomes visible, so
		// both wheels agree when the sure button is pressed.
		updateCountry(continents.get(leftwheel.getCurrentItem()));
		rightwheel.setCurrentItem(0, true);
		countryfilter_page_wheel.startAnimation(AnimationUtil.getBottomUpAnim());
		countryfilter_page_wheel.setVisibility(View.VISIBLE);
	}

	private void dismissWheelView() {
		countryfilter_page_wheel.startAnimation(AnimationUtil.getBottomDownAnim());
		countryfilter_page_wheel.setVisibility(View.GONE);
	}

	// 国际选中状态，切换场景
	protected void switchNativeInter(int id) {
		// Shows one container and hides the other, swaps the tab colours, and offers the country
		// filter button only on the international tab.
		switch (id) {
			case R.id.citychoice_native_txt : {
				// 内地
				imManager.setBackground(citychoice_page_inter_or_native, R.mipmap.citychoice_page_native_choice, false);
				citychoice_native.setVisibility(View.VISIBLE);
				citychoice_international.setVisibility(View.GONE);
				citychoice_inter_txt.setTextColor(getResources().getColor(R.color.citychoice_tab_txt_normal));
				citychoice_natvie_txt.setTextColor(getResources().getColor(R.color.citychoice_tab_txt_pressed));
				countryAdapterButton.setVisibility(View.GONE);
				break;
			}
			case R.id.citychoice_inter_txt : {
				// 国外
				imManager.setBackground(citychoice_page_inter_or_native, R.mipmap.citychoice_page_inter_choice, false);
				citychoice_native.setVisibility(View.GONE);
				citychoice_international.setVisibility(View.VISIBLE);
				citychoice_inter_txt.setTextColor(getResources().getColor(R.color.citychoice_tab_txt_pressed));
				citychoice_natvie_txt.setTextColor(getResources().getColor(R.color.citychoice_tab_txt_normal));
				countryAdapterButton.setVisibility(View.VISIBLE);
				break;
			}
			default :
				break;
		}
	}

	/**
	 * Description:合理根据筛选条件更新显示列表
	 * 
	 * @param country
	 */
	private void refreshListByCountryFilt(String country) {
		// Rebuilds cities_inter from the international areas, keeping only cities whose
		// countryName equals country, or every city when country is empty.
		cities_inter.clear();
		cities_part.clear();
		ArrayList<Area> areas2 = CityList.getInstance().getAreas2();
		for (int i = 0, num = areas2.size(); i < num; i++) {
			ArrayList<City> tempCities = areas2.get(i).getCities();
			Boolean isAdded = false;
			// An area's title row is added only before its first matching city, so areas with no
			// match get no header. Filtering France from [Asia: Japan], [Europe: France, Germany]
			// gives [Europe, France].
			for (int y = 0; y < tempCities.size(); y++) {
				City citiy = tempCities.get(y);
				if (country.length() == 0 || citiy.countryName.equals(country)) {
					if (!isAdded) {
						City city = new City();
						city.setTitle(true);
						city.setCityName(areas2.get(i).getName());
						cities_inter.add(city);
						isAdded = true;
					}
					cities_inter.add(citiy);
				}
			}
		}
		// All filtered rows go into cities_part at once, so paging adds nothing until the list is
		// rebuilt. adapter_inter must already be set by loadData, which is why loadFilt always
		// runs after it.
		cities_part.addAll(cities_inter);
		adapter_inter.notifyDataSetChanged();
	}

	private void updateCountry(String key) {
		ArrayList<String> demoCountries;
		// For "全部" the right wheel shows a single entry; the sure button then ignores the right
		// wheel because left index 0 clears the filter.
		if (key.equals("全部")) {
			demoCountries = new ArrayList<String>();
			demoCountries.add("全部");
		} else {
			demoCountries = continentsandcountries.get(key);
		}
		CountryFilterAdapter adapter = new CountryFilterAdapter(this, demoCountries);
		adapter.setTextSize(18);
		adapter.setTextColor(getResources().getColor(R.color.gray_no));
		rightwheel.setViewAdapter(adapter);
		// Reset to the first country each time the continent changes, so the right index always
		// falls inside the new list.
		rightwheel.setCurrentItem(0);
	}


	// 联想搜索
	// 联想搜索list
	ArrayList<City> letter_cities = new ArrayList<City>();
	// 联想搜索输入框监听
	TextWatcher allCities_watch = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// A non-blank query is sent to searchCityByName; a null result is treated as no rows.
			if (s != null && s.toString() != null && !"".equals(s.toString().trim())) {
				List<City> temp = searchCityByName(s.toString());
				if (temp == null) {
					temp = new ArrayList<City>();
				}
				if (temp.size() != 0) {
					citychoice_listview_associate.setVisibility(View.VISIBLE);
					citychoice_listview_associate.setAdapter(new CityChoiceListAdapter(CityChoiceActivity.this,
							(ArrayList<City>) temp, lineCities, isFromTravel));
				} else {
					citychoice_listview_associate.setVisibility(View.VISIBLE);
					// A placeholder row carrying the no-records text; onItemClick ignores it by
					// comparing its name.
					City city = new City();
					city.setCityName(getString(R.string.citychoice_search_no_records));
					city.setCountryNameEn("China");
					city.setCountryName("中国");
					temp.add(city);
					citychoice_listview_associate.setAdapter(new CityChoiceListAdapter(CityChoiceActivity.this,
							(ArrayList<City>) temp, lineCities, isFromTravel));
				}
			} else {
				// Blank or whitespace-only text hides the result list and leaves the panel open.
				citychoice_listview_associate.setVisibility(View.INVISIBLE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	// 联想搜索输入框监听（字母索引）
	TextWatcher letter_watch = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (s != null && s.toString() != null && !"".equals(s.toString().trim())) {
				// Filters the cities of the clicked letter rather than querying the database.
				ArrayList<City> temp = search(letter_cities);
				if (temp.size() != 0) {
					citychoice_listview_associate.setVisibility(View.VISIBLE);
					citychoice_listview_associate.setAdapter(new CityChoiceListAdapter(CityChoiceActivity.this, temp,
							lineCities, isFromTravel));
				} else {
					citychoice_listview_associate.setVisibility(View.VISIBLE);
					City city = new City();
					city.setCityName(getString(R.string.citychoice_search_no_records));
					city.setCountryNameEn("China");
					city.setCountryName("中国");
					temp.add(city);
					citychoice_listview_associate.setAdapter(new CityChoiceListAdapter(CityChoiceActivity.this, temp,
							lineCities, isFromTravel));
				}
			} else {
				citychoice_listview_associate.setVisibility(View.INVISIBLE);
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void afterTextChanged(Editable s) {

		}
	};

	// 根据输入查询cities中的匹配项
	private ArrayList<City> search(ArrayList<City> cities) {
		// Reads the text from the field itself rather than from the watcher's argument. An empty
		// or blank query returns an empty list.
		String searchStr = citychoice_page_edittext.getText().toString();
		ArrayList<City> matches = new ArrayList<City>();
		ArrayList<City> temp = new ArrayList<City>();
		if (searchStr == null || "".equals(searchStr.trim())) {
		} else {
			for (int i = 0, num = cities.size(); i < num; i++) {
				City city = cities.get(i);
				if (city.isTitle()) {
					continue;
				}
				// The English name is compared case-insensitively. Prefix hits go into temp and
				// other substring hits into matches; for "be", Beijing is a prefix hit and Hebei a
				// substring hit.
				if (city.getCityName().toLowerCase().contains(searchStr)
						|| city.getCityNameEn().toLowerCase().contains(searchStr.toLowerCase())) {
					if (city.getCityName().toLowerCase().startsWith(searchStr)
							|| city.getCityNameEn().toLowerCase().startsWith(searchStr.toLowerCase())) {
						temp.add(city);
					} else {
						matches.add(city);
					}
				}
			}
		}
		// Prefix hits are put in front in their original order, so "be" yields [Beijing, Hebei].
		matches.addAll(0, temp);
		return matches;
	}

	private void softInput() {
		// Toggles the soft keyboard, which shows it when it is hidden.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes the search panel, then the filter wheel, and only then sets
		// RESULT_CANCELED and lets the default handling finish the page.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (citychoice_page_search_associate.getVisibility() == View.VISIBLE) {
				citychoice_page_search_associate.setVisibility(View.GONE);
				return true;
			} else if (countryfilter_page_wheel.getVisibility() == View.VISIBLE) {
				dismissWheelView();
				return true;
			} else {
				setResult(RESULT_CANCELED);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Description:来自旅程时将所选城市放入返回数据，否则保存所选城市
	 * 
	 * @param city
	 */
	protected void handleReturnData(City city) {
		// In the travel flow the name and id go into the result intent; otherwise the city is
		// written to the cache. Callers then call setResult with the same intent.
		if (isFromTravel) {
			intent.putExtra("citychoice_to_traveladd", city.getCityName());
			intent.putExtra("citychoice_arg_cityid", city.getCityId());
		} else {
			cityChoice(city);
		}
	}

	/**
	 * Description:旅程编辑，处理选择单个城市的逻辑
	 * 
	 * @param city
	 */
	@Override
	public void onItemClick(AdapterView<?> av, View v, int position, long id) {

		// Shared by the hot grids, the international list and the search results. Title rows and
		// the no-records placeholder are not selectable.
		City city = (City) av.getItemAtPosition(position);
		if (city.isTitle() || getString(R.string.citychoice_search_no_records).equals(city.getCityName())) {
			return;
		}
		handleReturnData(city);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Description:将所选城市保存到缓存
	 */
	@SuppressWarnings("unchecked")
	private void cityChoice(City city) {
		// CacheUtils单例
		if (CacheUtils.getInstance().isExsit("selected_cities")) {
			ArrayList<City> citys = BusinessUtil.getCities(true);
			City c = new City();
			if (this.position < 0 || this.position > citys.size() - 1) {
				c.copy(city);
				citys.add(c);
			} else {
				c.setStartDate(citys.get(position).getStartDate());
				c.setEndDate(citys.get(position).getEndDate());
				c.copy(city);
				citys.set(position, c);
			}
		} else {
			// With no cached list, a new one holding the picked city itself is stored.
			ArrayList<City> citys = new ArrayList<City>();
			citys.add(city);
			CacheUtils.getInstance().addData("selected_cities", citys);
		}
	}

	// 国际列表滑动监听
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 当滚动到底部时
		if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
			if (totalItemCount < cities_inter.size()) {
				// Adds min(remaining, LOADNUMBER) rows. With 75 entries and 30 shown, 30 are
				// added, then the last 15.
				int n = cities_inter.size() - cities_part.size() < LOADNUMBER
						? cities_inter.size() - cities_part.size() : LOADNUMBER;
				List<City> page = cities_inter.subList(cities_part.size(), cities_part.size() + n);
				for (int i = 0; i < n; i++) {
					cities_part.add(page.get(i));
				}
				adapter_inter.notifyDataSetChanged();
			}
		}
	}
	// 观察者，用于CityList中的数据加载完，才会调用loaddata开始给界面加载值
	@Override
	public void update(Observable observable, Object data) {
		// Notified by CityList. It acts only once native data is loaded: it clears the progress
		// dialog, rebuilds the lists, binds them, and then reapplies the saved filter, which needs
		// adapter_inter from loadData.
		if (CityList.getInstance().isNativeDataLoaded()) {
			// 当CityList中的数据加载完成，则直接解锁，数据加载，显示界面
			dismissProgress();
			initData();
			loadData();
			loadFilt();
		}
	}

	/**
	 * Protected hook for the search source; by default it queries the city database.
	 */
	protected List<City> searchCityByName(String str) {
		return CityDBOperate.searchCityByName(str);
	}

	private void showProgress() {
		super.showProgressDialog();
	}

	private void dismissProgress() {
		super.dismissProgressDialog();
	}

	/**
	 * Layout hook; subclasses may return another layout that keeps the same view ids.
	 */
	protected int getContentViewId() {
		return R.layout.citychoice_page;
	}

	/**
	 * Subclasses can return false to hide the current-location row.
	 */
	protected boolean isShowCurrLocation() {
		return true;
	}
}
