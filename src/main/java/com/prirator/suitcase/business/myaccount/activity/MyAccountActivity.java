/*
 * Shows one month of spending records grouped by day in an expandable list. Each day gets a
 * per-currency subtotal row, and the page shows a converted total, a calendar limited to that
 * month and a year/month wheel for switching months. The "year/month" prefix in currentTime drives
 * everything: getDBData loads the matching rows, getDBData_Deal groups them into accountInfos and
 * recomputes monthSum, and setMonthSum redraws the total. initData must run before getView,
 * because getView reads years and accountInfos. Returns from the edit and calendar screens arrive
 * in onActivityResult, which reloads the data and redraws.
 */
package com.prirator.suitcase.business.myaccount.activity;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.AccountItem;
import com.prirator.suitcase.bean.db.Module;
import com.prirator.suitcase.bean.share.AccountInfo;
import com.prirator.suitcase.business.account.activity.AccountEditActivity;
import com.prirator.suitcase.business.clock.view.CalendarPickerView;
import com.prirator.suitcase.business.myaccount.adapter.MyAccountListAdapter;
import com.prirator.suitcase.business.myaccount.manager.Manager;
import com.prirator.suitcase.business.myaccount.view.OnWheelChangedListener;
import com.prirator.suitcase.business.myaccount.view.OnWheelScrollListener;
import com.prirator.suitcase.business.myaccount.view.WheelView;
import com.prirator.suitcase.business.myaccount.view.adapter.ArrayWheelAdapter;
import com.prirator.suitcase.business.piepic.activity.ShowPiePicActivity;
import com.prirator.suitcase.business.pub.pubactivity.ActivityWithTitle;
import com.prirator.suitcase.business.pub.pubmanager.DBManagerWithUser;
import com.prirator.suitcase.common.util.DateUtil;
import com.prirator.suitcase.common.util.ImageManager;
import com.prirator.suitcase.constant.Constant;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TreeMap;

/** 
 * 当月账单页面 
 * 账单日历页（限月）分日显示
 */
public class MyAccountActivity extends ActivityWithTitle implements View.OnClickListener, CalendarPickerView.OnDateSelectedListener 
{
	/**
	 * Text view for the total. getView assigns it before its first setMonthSum call, which writes
	 * into it.
	 */
	private TextView myaccount_page_money;
	
	/**
	 * String ids for ten spending category labels; the last one is the catch-all others label.
	 */
	public static final int[] itemtype_txt = {R.string.account_page_eat_mark_normal_txt, R.string.account_page_transport_mark_normal_txt, R.string.account_page_shopping_mark_normal_txt,
		R.string.account_page_amuse_mark_normal_txt, R.string.account_page_cosmetic_mark_normal_txt, R.string.account_page_hotel_mark_normal_txt,
		R.string.account_page_ticket_mark_normal_txt, R.string.account_page_medi_mark_normal_txt, R.string.account_page_insure_mark_normal_txt
		, R.string.account_page_others_mark_normal_txt};
	
	MyAccountListAdapter adapter;
	TextView myaccount_page_operate_calendar_txt;
	ImageView myaccount_page_operate_calendar_img;
	ExpandableListView myaccount_page_listview;
	TextView myaccount_page_all_title;
	
	SpannableString string;
	TextAppearanceSpan bigSpan;
	TextAppearanceSpan smallSpan;
	ImageManager imManager;
	
	CalendarPickerView myaccount_page_calendar_view;
	View myaccount_page_sum;
	
	/**
	 * currentTime holds the shown month as "year/month". The three _init fields are a copy of it
	 * plus its year and month parts, refreshed by updateMyCurrentTime.
	 */
	String currentTime_init;
	String currentTime_init_year;
	String currentTime_init_month;
	String currentTime;
	
	String money;
	
	WheelView year;
	WheelView month;
	View myaccount_page_wheel;
	
	ImageView filterbutton_IV;
	MyAccountFilterView myAccountFilter_View;
	/**
	 * Position and record of the row most recently opened for editing; only onChildClick fills it.
	 */
	class AccountDesc
	{
		int groupPos;
		int childPos;
		AccountItem item;
	}
	AccountDesc desc;
	// 一天的账单信息
	HashMap<String, AccountInfo> accounts = new HashMap<String, AccountInfo>();
	/**
	 * Days in the order their first record arrives, which is newest date first. The adapter gets
	 * this same list object, so it is cleared and refilled in place rather than replaced.
	 */
	ArrayList<AccountInfo> accountInfos = new ArrayList<AccountInfo>();
	
	/**
	 * Maps each year to its months, built from every stored date. TreeMap sorts the years, and
	 * months are added while reading dates in ascending order.
	 */
	TreeMap<String, ArrayList<String>> dateMap = new TreeMap<String, ArrayList<String>>();
	ArrayList<String> years = new ArrayList<String>();
	
	/**
	 * True while the year wheel is being dragged, so the month list is rebuilt once when the drag
	 * ends rather than on every step.
	 */
	private boolean scrolling = false;//滑轮滑动

	// 记录全局消费
	BigDecimal monthSum = new BigDecimal("0.00");
	
	/**
	 * Calendar bounds: the first day of the shown month and the first day of the month after it.
	 */
	Calendar start = Calendar.getInstance();
	Calendar end = Calendar.getInstance();
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myaccount_page);
		imManager = ImageManager.from(this);
		Intent intent = this.getIntent();
		currentTime = intent.getStringExtra("to_myaccount");
		// Cuts the launch value at its last slash, keeping the "year/month" prefix that the
		// queries and title expect.
		currentTime = currentTime.substring(0, currentTime.lastIndexOf("/"));
		updateMyCurrentTime();
		initData();
		getView();
	}
	
	/**
	 * The year is the text before the first slash and the month is the text after it. Call this
	 * after every change to currentTime.
	 */
	public void updateMyCurrentTime()
	{
		currentTime_init = currentTime;
		currentTime_init_year = currentTime_init.substring(0, currentTime_init.indexOf("/"));
		currentTime_init_month = currentTime_init.substring(currentTime.indexOf("/") + 1);
	}
	
	protected void getDBData(String currentTime)
	{
		// The LIKE pattern "year/month%" matches every record in the month. sqlEscapeString quotes
		// the value, and rows come back newest date first.
		getDBData_Deal(DBManagerWithUser.getInstance(DBManagerWithUser.ACCOUNTITEM).select
				("TB_AccountItem", "date like " + DatabaseUtils.sqlEscapeString(currentTime + "%"), null, "date desc", AccountItem.class));
	}
	
	/**
	 * Rebuilds the grouped data from raw rows and resets monthSum. The first pass groups records
	 * by exact date string. The second pass totals each day's amounts per currency mark, adds each
	 * record's converted amount to monthSum, and appends one summary AccountItem whose moneyList
	 * holds the per-mark totals. Example: a day with 10.00 and 5.50 under one mark and 20 under
	 * another gets a summary listing 15.50 and 20.
	 */
	private void getDBData_Deal(ArrayList<Module> temp) 
	{
		// 清空总销费
		monthSum = new BigDecimal("0.00");
		int size = temp.size();
		accountInfos.clear();
		accounts.clear();
		for (int i = 0; i < size; i++) 
		{
			AccountItem accountItem = (AccountItem)temp.get(i);
			if (accounts.containsKey(accountItem.date)) 
			{
				accounts.get(accountItem.date).getAccountItems().add(accountItem);
			} else 
			{
				AccountInfo info = new AccountInfo();
				info.date = accountItem.date;
				info.getAccountItems().add(accountItem);
				accountInfos.add(info);
				accounts.put(info.date, info);
			}
		}
		int size2 = accountInfos.size();
		// 处理某天的数据
		for (int p = 0; p < size2; p++) 
		{
			AccountInfo accountInfo = accountInfos.get(p);
			// 获取某天的账单列表
			ArrayList<AccountItem> accountItems = accountInfo.getAccountItems();
			HashMap<String, AccountItem> moneyMarks = new HashMap<String, AccountItem>();
			// s is read before the summary row is appended, so the loop sees only real records.
			int s = accountInfo.getAccountItems().size();
			// 遍历某天账单列表
			for (int q = 0; q < s; q++) 
			{
				if (moneyMarks.containsKey(accountItems.get(q).moneyMark)) 
				{
					// For a mark already seen, this record's amount is added to the stored
					// subtotal. BigDecimal keeps the decimal digits exact.
					BigDecimal bigDecimal = new BigDecimal("0.00").add(new BigDecimal(accountItems.get(q).money)).add(new BigDecimal((moneyMarks.get(accountItems.get(q).moneyMark)).money));
					(moneyMarks.get(accountItems.get(q).moneyMark)).money = bigDecimal.toString();
				} else 
				{
					// The first record with a mark gets a fresh holder item, so adding to the
					// subtotal never changes the original record's money.
					AccountItem account = new AccountItem();
					account.moneyMark = accountItems.get(q).moneyMark;
					account.money = accountItems.get(q).money;
					moneyMarks.put(accountItems.get(q).moneyMark, account);
				}
				// Every record adds its exRate-converted amount, so monthSum is a single figure
				// across all marks.
				monthSum = monthSum.add(new BigDecimal(Manager.exRate(accountItems.get(q))));
			}
			AccountItem item = new AccountItem();
			item.moneyList.addAll(moneyMarks.values());
			
			// The summary row is always appended last in the day's list; onChildClick relies on
			// this to ignore taps on it.
			accountItems.add(item);
 		}
	}
	/**
	 * Combines the type and month-prefix conditions. It calls notifyDataSetChanged on adapter, so
	 * it only works after getView has created the adapter.
	 */
	protected void getDBData_FilterByType(String accountType, String time)
	{
		getDBData_Deal(DBManagerWithUser.getInstance(DBManagerWithUser.ACCOUNTITEM).select
				("TB_AccountItem", "accountType = " + DatabaseUtils.sqlEscapeString(String.valueOf(accountType)) + " AND date like " + DatabaseUtils.sqlEscapeString(time + "%"), null, "date desc", AccountItem.class));
		adapter.notifyDataSetChanged();
	}
	protected void getDBData_FilterByTime(String startTime , String endTime)
	{
		// BETWEEN includes both end dates, compared as quoted text.
		getDBData_Deal(DBManagerWithUser.getInstance(DBManagerWithUser.ACCOUNTITEM).select
				("TB_AccountItem", "date BETWEEN " + DatabaseUtils.sqlEscapeString(String.valueOf(startTime)) + " AND " + DatabaseUtils.sqlEscapeString(String.valueOf(endTime)), null, "date desc", AccountItem.class));
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * True while the list shows a filter result rather than the plain month; it changes only the
	 * total's heading.
	 */
	private boolean isFilter = false;
	
	public void setIsFilter(boolean isFilter)
	{
		this.isFilter = isFilter;
	}
	
	public boolean getIsFilter()
	{
		return isFilter;
	}
	
	/**
	 * Picks the heading from the filter flag, then redraws the amount so heading and figure match
	 * the loaded data.
	 */
	public void refreshAllTitle(TextView myaccount_page_all_title)
	{
		if (getIsFilter())
		{
			myaccount_page_all_title.setText("合计消费");
		}else 
		{
			myaccount_page_all_title.setText("本月合计消费");
		}
		setMonthSum();
	}
	
	private void initData() 
	{
		// Loads the shown month first. The date query below only feeds the wheel data and does not
		// touch accountInfos.
		getDBData(currentTime);
		ArrayList<Module> temp = DBManagerWithUser.getInstance(DBManagerWithUser.ACCOUNTITEM).select
				(true, "TB_AccountItem", new String[] {"date"}, null, null, "date asc", null, AccountItem.class);
		// 标题上年份月份下拉数据
		if (null != temp && temp.size() > 0) 
		{
			dateMap.clear();
			int size = temp.size();
			// Each date is split at slashes into year and month. A month is stored once per year,
			// so many days in one month collapse into one entry.
			for (int k = 0; k < size; k++) {
				String date = ((AccountItem) temp.get(k)).date;
				String[] split = date.split("/");
				if (dateMap.containsKey(split[0])) 
				{
					if (!dateMap.get(split[0]).contains(split[1])) 
					{
						dateMap.get(split[0]).add(split[1]);
					}
				} else 
				{
					dateMap.put(split[0], new ArrayList<String>());
					dateMap.get(split[0]).add(split[1]);
				}
			}
			years.clear();
			years.addAll(dateMap.keySet());
		}
		
		// Reloading the plain month always ends filter mode.
		setIsFilter(false);
	}

	private void getView() 
	{
		getView(R.string.myaccount_page_title);
		
		// The spans must exist before setMonthSum, which applies them to the total's text.
		bigSpan = new TextAppearanceSpan(MyAccountActivity.this, R.style.account_page_moneylist_big_txt_size);
		smallSpan = new TextAppearanceSpan(MyAccountActivity.this, R.style.account_page_moneylist_small_txt_size);
		
		String[] split = currentTime.split("/");
		setCustomTitle(split[0] + "年" + split[1] + "月");
		
		suitcase_title_txt_id.setOnClickListener(MyAccountActivity.this);
		suitcase_title_right_action.setImageResource(R.drawable.myaccount_page_img_bg_selector);
		suitcase_title_right_action.setOnClickListener(MyAccountActivity.this);
		// The title's down arrow appears only when there are stored dates to pick from.
		if (years.size() > 0) 
		{
			suitcase_title_down_arrow.setVisibility(View.VISIBLE);
		}

		myaccount_page_sum = findViewById(R.id.myaccount_page_sum);
		no_data();
		myaccount_page_listview = (ExpandableListView) findViewById(R.id.myaccount_page_listview);
		adapter = new MyAccountListAdapter(accountInfos, MyAccountActivity.this);
		myaccount_page_listview.setAdapter(adapter);
		int size = accountInfos.size();
		// Every day group is expanded so its records show without a tap.
		for (int i = 0; i < size; i++) 
		{
			myaccount_page_listview.expandGroup(i);
		}
		myaccount_page_listview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() 
		{
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) 
			{
				// Returning true consumes group taps, so days can never be collapsed.
				return true;
			}
		});
		myaccount_page_listview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() 
		{
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPos, int childPos, long id) 
			{
				// The last child of each day is the subtotal row added in getDBData_Deal; tapping
				// it does nothing.
				if (accountInfos.get(groupPos).getAccountItems().size() - 1 == childPos) 
				{
					return false;
				}
				// 直接编辑
				desc = new AccountDesc();
				desc.groupPos = groupPos;
				desc.childPos = childPos;
				desc.item = accountInfos.get(groupPos).getAccountItems().get(childPos);
				
				Intent account_intent_2 = new Intent(MyAccountActivity.this, AccountEditActivity.class);
				// The record goes to the edit screen as a Parcelable extra, and its result comes
				// back under TO_ACCOUNT.
				account_intent_2.putExtra("to_account", (Parcelable) desc.item);
				// TO_ACCOUNT is handled in onActivityResult, which reloads the data.
				startActivityForResult(account_intent_2, Constant.QuestCode.TO_ACCOUNT);
				return false;
			}
		});
		//日期选择
		myaccount_page_wheel = findViewById(R.id.myaccount_page_wheel);
		findViewById(R.id.wheel_title).setVisibility(View.GONE);
		
		year = (WheelView) findViewById(R.id.year);
        month = (WheelView) findViewById(R.id.month);
		
        myaccount_page_money = (TextView) findViewById(R.id.myaccount_page_money);
		setMonthSum();
		//日历
		myaccount_page_operate_calendar_txt = (TextView) findViewById(R.id.myaccount_page_operate_calendar_txt);
		myaccount_page_operate_calendar_img = (ImageView) findViewById(R.id.myaccount_page_operate_calendar_img);
		myaccount_page_calendar_view = (CalendarPickerView) findViewById(R.id.myaccount_page_calendar_view);
		
		// The month text counts from 1 and Calendar months count from 0, hence the minus one. For
		// month 12, start is the first day of month index 11, and adding one month moves end to
		// the first day of January of the next year.
		start.set(Integer.parseInt(split[0]), Integer.parseInt(split[1]) - 1, 1);
		end.set(Integer.parseInt(split[0]), Integer.parseInt(split[1]) - 1, 1);
		end.add(Calendar.MONTH, 1);
		myaccount_page_calendar_view.init(start.getTime(), end.getTime())
			.inMode(CalendarPickerView.SelectionMode.SINGLE, false);
		myaccount_page_calendar_view.setOnDateSelectedListener(this);
		// The filter button appears only when the month has at least one day of records. Each
		// click builds a new filter view.
		if (size == 0) 
		{
			suitcase_title_second_right_action.setVisibility(View.GONE);
		} else 
		{
			suitcase_title_second_right_action.setVisibility(View.VISIBLE);
			suitcase_title_second_right_action.setBackgroundResource(R.drawable.myaccount_page_filter_bg_selector);
			// 账单筛选事件监听
			suitcase_title_second_right_action.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					myAccountFilter_View = new MyAccountFilterView(MyAccountActivity.this);
					myAccountFilter_View.setVisibility(View.VISIBLE);
				}
			});
		}
		myaccount_page_all_title = (TextView) findViewById(R.id.myaccount_page_all_title);
	}

	/**
	 * The chart action in the title is hidden when no day has records.
	 */
	private void no_data() 
	{
		if (accountInfos.size() == 0) 
		{
			suitcase_title_right_action.setVisibility(View.GONE);
		} else 
		{
			suitcase_title_right_action.setVisibility(View.VISIBLE);
		}
	}
	private void setMonthSum() 
	{
		money = monthSum.toString();
		string = new SpannableString(money);
		// The integer part gets the big span and the fraction the small one, with the dot in
		// neither. For "123.45", big covers "123" and small covers "45". monthSum is built from
		// 0.00, so its text has a dot.
		string.setSpan(bigSpan, 0, money.indexOf("."), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		string.setSpan(smallSpan, money.indexOf(".") + 1, money.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		myaccount_page_money.setText(string);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (null != data) 
		{
			// Request code 6 brings a date back in calendar_to_account. The list reloads only when
			// that date's month differs from the shown month.
			if (requestCode == 6) 
			{
				// 日历日期选择
				String time1 = data.getStringExtra("calendar_to_account");
				// 和目前的账单列表显示时间进行一下对比
				String new_currentTime = time1.substring(0, time1.lastIndexOf("/"));
				String old_currentTime =  currentTime.substring(0, time1.lastIndexOf("/"));
				if (!new_currentTime.equals(old_currentTime)) 
				{
					// 获取改变过后当月顶部显示的时间
					currentTime = new_currentTime;
					updateMyCurrentTime();
					initData();
					// 重新绘制一下表单列表
					adapter.notifyDataSetChanged();
				}
			}

			if (requestCode == Constant.QuestCode.FROM_MYACCOUNTFILTER_TO_CALENDAR) 
			{
				// Forwards the calendar result to the filter view; that view exists only after the
				// filter button has been tapped.
				myAccountFilter_View.onActivityResult(requestCode, resultCode, data);
			}
			if (requestCode == Constant.QuestCode.TO_ACCOUNT) 
			{
				// After an edit, reload. If the month is now empty, switch to the latest stored
				// date: "-1" means there is none, and null falls back to the launch extra. getView
				// then rebuilds the page with a fresh adapter.
				initData();
				if (accountInfos.size() == 0) 
				{
					String maxTime = DBManagerWithUser.getInstance(DBManagerWithUser.ACCOUNTITEM).getMaxField("TB_AccountItem", "date",null, null);
					if (!"-1".equals(maxTime)) 
					{
						currentTime = maxTime;
						if (null == currentTime) 
						{
							currentTime = this.getIntent().getStringExtra("to_myaccount");
						}
						currentTime = currentTime.substring(0, currentTime.lastIndexOf("/"));
						initData();
					}
				}
				getView();
			}
		}
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		// The filter range lives in static fields, so it is cleared here to keep it from carrying
		// over to the next visit.
		MyAccountFilterView.endTime = null;
		MyAccountFilterView.startTime = null;
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.myaccount_page_operate_calendar:
			if (myaccount_page_calendar_view.getVisibility() == View.GONE) 
			{
				myaccount_page_calendar_view.setVisibility(View.VISIBLE);
				myaccount_page_operate_calendar_txt.setText("收起账单日历");
				ImageManager.from(this).displayImage(myaccount_page_operate_calendar_img, R.mipmap.myaccount_page_collapse, false);
			} else 
			{
				myaccount_page_calendar_view.setVisibility(View.GONE);
				myaccount_page_operate_calendar_txt.setText("展开账单日历");
				ImageManager.from(this).displayImage(myaccount_page_operate_calendar_img, R.mipmap.myaccount_page_expand, false);
			}
			break;
		case R.id.myaccount_page_wheel_cancel:
			myaccount_page_wheel.setVisibility(View.GONE);
			break;
		case R.id.myaccount_page_wheel_sure:
			// Reads the picked year and month by wheel index from years and dateMap. Then the
			// calendar bounds, list, total, title and title actions all switch to that month, and
			// filter mode ends.
			String new_currentTime = years.get(year.getCurrentItem()) + "/" +dateMap.get(years.get(year.getCurrentItem())).get(month.getCurrentItem());
			String[] split = new_currentTime.split("/");
			start.set(Integer.parseInt(split[0]), Integer.parseInt(split[1]) - 1, 1);
			end.set(Integer.parseInt(split[0]), Integer.parseInt(split[1]) - 1, 1);
			end.add(Calendar.MONTH, 1);
			myaccount_page_calendar_view.init(start.getTime(), end.getTime())
				.inMode(CalendarPickerView.SelectionMode.SINGLE);
			getDBData(new_currentTime);
			this.adapter.notifyDataSetChanged();
			int size = accountInfos.size();
			for (int i = 0; i < size; i++) 
			{
				myaccount_page_listview.expandGroup(i);
			}
			setMonthSum();
			currentTime = new_currentTime;
			updateMyCurrentTime();
			String[] split2 = currentTime.split("/");
			setCustomTitle(split2[0] + "年" + split2[1] + "月");
			no_data();
			myaccount_page_wheel.setVisibility(View.GONE);
			setIsFilter(false);
			refreshAllTitle(myaccount_page_all_title);
			
			break;
		case R.id.suitcase_title_right_action:
			// Opens the chart page for the shown month, sending "year/month" under the same extra
			// name this page is launched with.
			startActivity(new Intent(MyAccountActivity.this, ShowPiePicActivity.class).putExtra("to_myaccount", currentTime));
			break;
		case R.id.suitcase_title_txt_id:
			// With no stored dates there is nothing to show in the wheel.
			if (years.size() <= 0) 
			{
				return;
			}
            // 设置可见条目数量
            year.setVisibleItems(3);
            ArrayWheelAdapter adapter = new ArrayWheelAdapter(MyAccountActivity.this, years);
            adapter.setTextSize(20);//设置文字大小
            adapter.setTextColor(Color.WHITE);
            year.setViewAdapter(adapter);
            month.setVisibleItems(3);
            
            // 添加change事件
            year.addChangingListener(new OnWheelChangedListener() 
            {
                public void onChanged(WheelView wheel, int oldValue,int newValue) 
                {
                    // Changes made during a drag are skipped here; the scroll-finished listener
                    // updates the months once instead.
                    if (!scrolling) 
                    {
                        updateMonths(newValue);
                    }
                }
            });
            
            // 添加滚动监听
            year.addScrollingListener(new OnWheelScrollListener() 
            {
                public void onScrollingStarted(WheelView wheel) 
                {
                    scrolling = true;
                }
                public void onScrollingFinished(WheelView wheel) 
                {
                    scrolling = false;
                    updateMonths(year.getCurrentItem());
                }
            });
            // 设置默认值
            year.setCurrentItem(0);
            updateMonths(0);
            month.setCurrentItem(0);
			myaccount_page_wheel.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	/**
	 * Fills the month wheel with the months recorded for the year at yearIndex in years.
	 */
	private void updateMonths(int yearIndex) 
	{
		ArrayWheelAdapter adapter = new ArrayWheelAdapter(MyAccountActivity.this, dateMap.get(years.get(yearIndex)));
		adapter.setTextSize(20);//设置文字大小
		adapter.setTextColor(Color.WHITE);
		month.setViewAdapter(adapter);
	}
	@Override
	public void onDateSelected(Date date) 
	{
		// Sends the tapped day back to whoever started this page, formatted by DateUtil under
		// calendar_to_account, then closes the page.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		getIntent().putExtra("calendar_to_account", DateUtil.getDate(calendar));
		setResult(RESULT_OK, getIntent());
		MyAccountActivity.this.finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Back first hides an open filter view; only the next back press reaches the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && myAccountFilter_View != null && myAccountFilter_View.getVisibility()==View.VISIBLE) 
		{
			myAccountFilter_View.setVisibility(View.GONE);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onDateUnselected(Date date) 
	{
		//不需要执行的方法，此处空出来
	}
}
