/*
 * Shows one travel bill. It loads the account items whose date falls in the bill's date range and
 * totals them per account type, per date, per member, and per member and currency. From those
 * totals it renders a pie chart, a list of type totals, an expandable list grouped by day, a paged
 * city itinerary, and, when there is more than one member, a bar view. initData fills the shared
 * collections and must run before getView, which only reads them; after an edit screen returns
 * RESULT_OK, both run again in that order. The share button draws the itinerary page and the total
 * panel into one JPEG on external storage and opens the share screen.
 */
package com.prirator.suitcase.business.travelbill.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.AccountItem;
import com.prirator.suitcase.bean.db.Module;
import com.prirator.suitcase.bean.db.TravelBill;
import com.prirator.suitcase.bean.share.AccountInfo;
import com.prirator.suitcase.business.account.activity.AccountEditActivity;
import com.prirator.suitcase.business.account.constant.Constants;
import com.prirator.suitcase.business.dialog.DialogWithOnlyText;
import com.prirator.suitcase.business.mainpage.activity.MainPageActivity;
import com.prirator.suitcase.business.myaccount.manager.Manager;
import com.prirator.suitcase.business.pub.pubactivity.ActivityWithTitle;
import com.prirator.suitcase.business.pub.pubcallback.DialogCallback;
import com.prirator.suitcase.business.pub.pubcallback.ScrollCallback;
import com.prirator.suitcase.business.pub.pubmanager.DBManagerWithUser;
import com.prirator.suitcase.business.pub.pubview.PointView;
import com.prirator.suitcase.business.pub.pubview.ScrollLayout;
import com.prirator.suitcase.business.share.activity.ShareActivity;
import com.prirator.suitcase.business.travelbill.adapter.TravelBillMyAccountListAdapter;
import com.prirator.suitcase.business.travelbill.adapter.TravelBillTypeSumListAdapter;
import com.prirator.suitcase.business.travelbill.view.BarView;
import com.prirator.suitcase.business.piepic.view.FusionField;
import com.prirator.suitcase.business.travelbill.view.circle.PiePicView;
import com.prirator.suitcase.business.piepic.view.Utils;
import com.prirator.suitcase.common.util.DpPxUtil;
import com.prirator.suitcase.common.util.ImageManager;
import com.prirator.suitcase.common.util.MyApp;
import com.prirator.suitcase.constant.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click listener for the title buttons and share button, and as the ScrollCallback
 * that keeps the page dots in step with the itinerary pages.
 */
public class TravelBillDetailActivity extends ActivityWithTitle implements
		View.OnClickListener, AdapterView.OnItemClickListener, ScrollCallback {
	private ImageView travel_bill_detail_page_line1;
	private ImageView travel_bill_detail_page_line2;
	private View travel_bill_detail_page_city1;
	private ImageView travel_bill_detail_page_city1_img;
	private TextView travel_bill_detail_page_city1_txt;
	private View travel_bill_detail_page_city2;
	private ImageView travel_bill_detail_page_city2_img;
	private TextView travel_bill_detail_page_city2_txt;
	private View travel_bill_detail_page_city3;
	private ImageView travel_bill_detail_page_city3_img;
	private TextView travel_bill_detail_page_city3_txt;
	private RelativeLayout totalbill_rl;
	private View travel_bill_detail_page_nocity;
	private ScrollLayout travel_bill_detail_page_label1_scroll_layout;
	private PointView travel_bill_detail_page_label1_pointView;
	private RelativeLayout travel_bill_detail_page_circle;
	private ListView travel_bill_detail_page_sum_listview;
	private TextView travel_bill_detail_page_sum;
	private TextView travel_bill_detail_page_days;
	private TextView travel_bill_detail_page_peoplenum;
	private TextView travel_bill_detail_page_period;
	ExpandableListView travel_bill_detail_page_listview;
	private View travel_bill_detail_page_no_data_toast;
	private ArrayAdapter<AccountItem> adapter;
	private ImageView travel_bill_detail_page_share_btn;
	private FrameLayout fl;
	// 第一屏只有1，2个城市的特殊布局
	public View travel_bill_detail_page_one_two_travel;
	public View travel_bill_detail_page_one_two_city1;
	public TextView travel_bill_detail_page_one_two_city1_txt;
	public View travel_bill_detail_page_one_two_city2;
	public TextView travel_bill_detail_page_one_two_city2_txt;
	public View travel_bill_detail_page_one_two_line1;

	private PiePicView circle;
	/**
	 * Cities from bill.travelLine split on commas; stays empty when travelLine is an empty string,
	 * which hides the itinerary pages.
	 */
	private ArrayList<String> lineCities = new ArrayList<String>();
	/**
	 * Output paths filled by initImg_path; copyBitmapToSdCard writes only the combined image at
	 * index 2, and that path is the one handed to the share screen.
	 */
	String img_path[] = { "", "", "" };

	BarView barView;
	TravelBillMyAccountListAdapter myadapter;
	TextAppearanceSpan smallSpan;

	// 圆饼统计使用的数据集
	ArrayList<Double> values = new ArrayList<Double>();
	/**
	 * Parallel to values and items: entry i is the color for items[i], found by parsing its
	 * accountType as an index into the color table.
	 */
	ArrayList<Integer> colors = new ArrayList<Integer>();
	/**
	 * Maps an account type to a copy of the first item of that type, whose money field is
	 * overwritten with the running converted total for the type.
	 */
	HashMap<String, AccountItem> accounts = new HashMap<String, AccountItem>();
	/**
	 * Filled from accounts.values(), so its order is the HashMap's iteration order; values and
	 * colors are built in that same order.
	 */
	ArrayList<AccountItem> items = new ArrayList<AccountItem>();
	/**
	 * Running total kept as a decimal string and added through BigDecimal; it is copied into
	 * bill.money once the loop ends.
	 */
	String sum = "0.00";

	/**
	 * One AccountInfo per distinct date, in first-seen order, which is ascending because the query
	 * sorts by date; each group's last child is a synthetic subtotal row appended in initData.
	 */
	ArrayList<AccountInfo> accountInfos = new ArrayList<AccountInfo>();
	/**
	 * Indexes the same AccountInfo objects held in accountInfos by their date string, so items can
	 * be added to a group without a search.
	 */
	HashMap<String, AccountInfo> dateAccounts = new HashMap<String, AccountInfo>();
	HashMap<String, AccountItem> memberMoneyMap = new HashMap<String, AccountItem>();// 存放不同个人的总支出小人民币
	HashMap<String, Map<String, String>> memberMoneyTypeMap = new HashMap<String, Map<String, String>>();// 存放大人民币与小人民币金额对应关系

	/**
	 * Arrives in the intent as "billbean" and is replaced when the edit screen returns
	 * "billresult"; it is sent back to the caller with its recomputed money.
	 */
	TravelBill bill;
	String day;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// FusionField.density is set before getView because the pie radii depend on it, and
		// initData must fill the collections before getView reads them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.travel_bill_detail_page);
		FusionField.density = Utils.getWindowDensity(this);
		bill = getIntent().getParcelableExtra("billbean");
		initData();
		getView();
	}

	/** 截取分享的账单总计bitmap */
	public Bitmap convert_TravelBill_ViewToBitmap(View view) {
		// The width and height come from the given view, but its parent is drawn, so the result is
		// the parent's top-left region at the view's size. Returns null when the view is not laid
		// out yet. Any exception is swallowed, and whatever bitmap exists at that point is
		// returned.
		Bitmap bitmap = null;
		try {
			int w = view.getWidth();
			int h = view.getHeight();
			if (w == 0 || h == 0)
				return null;
			bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			canvas.drawColor(Color.WHITE);
			((View) view.getParent()).draw(canvas);

		} catch (Exception e) {
			e.getStackTrace();
		}
		return bitmap;

	}

	/** 截取分享的行程 */
	public Bitmap conver_TravelLine_ViewtoBitmap(View view) {
		// Only the size comes from the given view; the frame fl is drawn, and the bitmap is 14dp
		// taller than the view, so any area fl does not cover stays white.
		int dp14 = DpPxUtil.dip2px(this, 14);
		Bitmap bitmap = null;
		try {
			int w = view.getWidth();
			int h = view.getHeight();
			if (w == 0 || h == 0)
				return null;
			bitmap = Bitmap.createBitmap(w, h + dp14, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			canvas.drawColor(Color.WHITE);
			fl.draw(canvas);
		} catch (Exception e) {
			e.getStackTrace();
		}
		return bitmap;
	}

	/**
	 *  初始化分享图片的存放地址
	 */
	private void initImg_path() {
		// Creates the output directory under external storage if it is missing; the result of
		// mkdirs is not checked.
		File file = new File(Environment.getExternalStorageDirectory()
				+ "/suitcase/travelbillbitmap");
		if (!file.exists()) {
			file.mkdirs();
		}
		img_path[0] = Environment.getExternalStorageDirectory()
				+ "/suitcase/travelbillbitmap/travelline.png";
		img_path[1] = Environment.getExternalStorageDirectory()
				+ "/suitcase/travelbillbitmap/totalbill.png";
		img_path[2] = Environment.getExternalStorageDirectory()
				+ "/suitcase/travelbillbitmap/trave_lineandbill.png";
	}

	/** 拷贝bitmap到sdcard */
	public void copyBitmapToSdCard() {
		// The paths are set first so that img_path[2] holds the target file; the drawing and
		// writing are posted to MyApp.hander and run after this method returns.
		initImg_path();
		MyApp.hander.post(new Runnable() {
			@Override
			public void run() {

				// Both bitmaps are drawn 3dp to the left, which crops a 3dp strip on their left
				// edge and leaves 3dp of white on the right.
				int dp = DpPxUtil.dip2px(getBaseContext(), 3);
				Bitmap bitmap_totalbill = null;
				Bitmap bitmap_travelline = null;
				Bitmap bitmap_billandline = null;
				bitmap_totalbill = convert_TravelBill_ViewToBitmap(totalbill_rl);
				// With no cities, the placeholder view sets the itinerary size; otherwise the size
				// comes from the currently shown page of the scroll layout.
				if (travel_bill_detail_page_nocity.getVisibility() == View.VISIBLE) {
					bitmap_travelline = conver_TravelLine_ViewtoBitmap(travel_bill_detail_page_nocity);
				} else {
					bitmap_travelline = conver_TravelLine_ViewtoBitmap(travel_bill_detail_page_label1_scroll_layout
							.getChildAt(travel_bill_detail_page_label1_scroll_layout
									.getCurScreen()));
				}
				// The combined image takes the total panel's width and both heights stacked,
				// itinerary on top. For example, an itinerary 300 px high over a total 500 px high
				// gives 800 px, with the total drawn at y=300.
				bitmap_billandline = Bitmap.createBitmap(
						bitmap_totalbill.getWidth(), bitmap_totalbill
								.getHeight() + bitmap_travelline.getHeight(),
						Bitmap.Config.ARGB_8888);

				try {
					Canvas canvas = new Canvas(bitmap_billandline);
					canvas.drawColor(Color.WHITE);
					canvas.drawBitmap(bitmap_travelline, -dp, 0, null);
					canvas.drawBitmap(bitmap_totalbill, -dp, bitmap_travelline
							.getHeight(), null);
					// Written as JPEG at quality 90; all three bitmaps are recycled after the
					// stream closes.
					FileOutputStream fos = new FileOutputStream(img_path[2]);
					bitmap_billandline.compress(Bitmap.CompressFormat.JPEG, 90,
							fos);
					fos.close();
					bitmap_billandline.recycle();
					bitmap_travelline.recycle();
					bitmap_totalbill.recycle();
				} catch (IOException e) {
					// On a write failure, the combined path is blanked and all three bitmaps are
					// still recycled.
					img_path[2] = "";
					bitmap_travelline.recycle();
					bitmap_totalbill.recycle();

					bitmap_billandline.recycle();
				}
			}
		});
	}

	@SuppressWarnings("unchecked")
	private void initData() {
		// Every collection is cleared because this runs again after each edit; without clearing,
		// totals and groups would double.
		lineCities.clear();
		values.clear();
		colors.clear();
		items.clear();
		accountInfos.clear();
		accounts.clear();
		dateAccounts.clear();
		memberMoneyMap.clear();
		memberMoneyTypeMap.clear();
		// 总花费
		sum = "0.00";
		// 处理lineCities数组信息
		if (bill.travelLine.contains(",")) {
			// A comma means several cities; otherwise a non-empty line is taken as a single city.
			lineCities.addAll(Arrays.asList(bill.travelLine.split(",")));
		} else {
			if (!"".equals(bill.travelLine)) {
				lineCities.add(bill.travelLine);
			}
		}
		// When start and end are the same day, an equality match is used. Otherwise the range
		// compares date strings, so it relies on the stored format sorting in calendar order as text.
		boolean isSameDay = bill.startDate.equals(bill.endDate);
		String whereClause = isSameDay ? "date='" + bill.startDate + "'"
				: "date" + ">='" + bill.startDate + "' AND " + "date"
						+ "<='" + bill.endDate + "'";
		// Loads matching rows from TB_AccountItem, sorted by date ascending, as AccountItem
		// instances.
		ArrayList<Module> list = DBManagerWithUser.getInstance(DBManagerWithUser.ACCOUNTITEM).select(
				"TB_AccountItem", whereClause, null, "date asc",
				AccountItem.class);
		int length = list.size();
		for (int i = 0; i < length; i++) {
			AccountItem ai = (AccountItem) list.get(i);
			// A copy is taken because its money is overwritten with the type total, while the
			// original ai keeps its own amount inside the date groups.
			AccountItem item = new AccountItem();
			item.copy(ai);

			// The first item of a type has its money replaced by its Manager.exRate value; later
			// items of that type add theirs. For example, converted amounts 10 and 5.5 give
			// "15.5".
			if (accounts.containsKey(item.accountType)) {
				accounts.get(item.accountType).money = new BigDecimal(accounts
						.get(item.accountType).money).add(
						new BigDecimal(Manager.exRate(item))).toString();
			} else {
				item.money = Manager.exRate(item);
				accounts.put(item.accountType, item);
			}

			// Raw items, with unconverted money, are grouped under their date string.
			if (dateAccounts.containsKey(ai.date)) {
				dateAccounts.get(ai.date).getAccountItems().add(ai);
			} else {
				AccountInfo info = new AccountInfo();
				info.date = ai.date;
				info.getAccountItems().add(ai);
				accountInfos.add(info);
				dateAccounts.put(info.date, info);
			}

			// 统计记账要显示的数据：
			// 1,统计每个个人的记账总金额
			if (memberMoneyMap.containsKey(ai.getMember())) {
				AccountItem moneyitem = memberMoneyMap.get(ai.getMember());
				// A member's total adds the same Manager.exRate figure that goes into the type
				// totals and sum, so the bar view and the overall total agree.
				moneyitem.money = new BigDecimal(moneyitem.money).add(
						new BigDecimal(Manager.exRate(ai))).toString();
			} else {
				AccountItem moneyitem = new AccountItem();
				moneyitem.setMember(ai.getMember());
				moneyitem.money = new BigDecimal(Manager.exRate(ai)).toString();
				memberMoneyMap.put(ai.getMember(), moneyitem);
			}

			// 2,每个人不同货币记账总金额(小人民币)
			if (memberMoneyTypeMap.containsKey(ai.getMember())) {
				// Within a member, raw money is summed per moneyMark without conversion. For
				// example, two entries of 100 under one mark give "200".
				Map<String, String> item1 = memberMoneyTypeMap
						.get(ai.getMember());
				if (item1.containsKey(ai.moneyMark)) {
					String temp = new BigDecimal(item1.get(ai.moneyMark))
							.add(new BigDecimal(ai.money)).toString();
					item1.put(ai.moneyMark, temp);
				} else {
					item1.put(ai.moneyMark, ai.money);
				}
			} else {
				Map<String, String> item1 = new HashMap<String, String>();
				item1.put(ai.moneyMark, ai.money);
				memberMoneyTypeMap.put(ai.getMember(), item1);
			}

			// After the loop, the sum is stored into bill.money, so the bill returned to the
			// caller carries the recomputed total.
			sum = new BigDecimal(sum).add(new BigDecimal(Manager.exRate(ai)))
					.toString();
		}
		bill.money = sum;
		items.addAll(accounts.values());
		length = items.size();
		for (int i = 0; i < length; i++) {
			// The chart values are parsed as doubles; accountType must parse as an int within the
			// bounds of the color table.
			values.add(Double.parseDouble(items.get(i).money));
			colors.add(getResources().getColor(
					Constants.Data.account_page_items_griditem_color[Integer
							.parseInt(items.get(i).accountType)]));
		}

		// This span makes the currency sign in the total label smaller; it is applied in getView.
		smallSpan = new TextAppearanceSpan(this,
				R.style.account_page_moneylist_small_txt_size);
		int size = accountInfos.size();
		// For each day, raw money is summed per moneyMark, and one synthetic AccountItem is
		// appended whose moneyList holds one entry per currency. This last child is the day's
		// subtotal row, and onChildClick ignores it.
		for (int i = 0; i < size; i++) {
			AccountInfo ai = accountInfos.get(i);
			ArrayList<AccountItem> list1 = ai.getAccountItems();
			HashMap<String, AccountItem> money_list = new HashMap<String, AccountItem>();
			int size1 = ai.getAccountItems().size();
			for (int j = 0; j < size1; j++) {
				if (money_list.containsKey(list1.get(j).moneyMark)) {
					// Starting from "0.00" keeps at least two decimal places once two amounts
					// merge: 20 and 30 give "50.00", while a mark seen once keeps its raw string.
					BigDecimal bd_money = new BigDecimal("0.00")
							.add(new BigDecimal(list1.get(j).money))
							.add(new BigDecimal(money_list.get(
									list1.get(j).moneyMark).money));
					money_list.get(list1.get(j).moneyMark).money = bd_money
							.toString();
				} else {
					AccountItem item = new AccountItem();
					item.moneyMark = list1.get(j).moneyMark;
					item.money = list1.get(j).money;
					money_list.put(list1.get(j).moneyMark, item);
				}
			}
			AccountItem mean_item = new AccountItem();
			mean_item.moneyList.addAll(money_list.values());
			list1.add(mean_item);
		}
	}

	/**
	 * Rebuilds the whole screen from the collections filled by initData and may run several times,
	 * which is why the previous pie view is removed first.
	 */
	private void getView() {
		getView(R.string.travel_bill_page_title);
		setCustomTitle(bill.billName);
		suitcase_title_right_action.setImageResource(R.drawable.travel_page_title_action_bg);
		suitcase_title_right_action.setOnClickListener(this);
		suitcase_title_back.setOnClickListener(this);

		travel_bill_detail_page_nocity = findViewById(R.id.travel_bill_detail_page_nocity);
		// The scroll layout is only built when there are cities; otherwise the placeholder is
		// shown instead.
		if (lineCities.size() != 0) {
			travel_bill_detail_page_nocity.setVisibility(View.GONE);
			buildScrollLayout();
		} else {
			travel_bill_detail_page_nocity.setVisibility(View.VISIBLE);
		}
		travel_bill_detail_page_label1_pointView = (PointView) findViewById(R.id.travel_bill_detail_page_label1_pointView);
		// No dots are shown when there is no layout or only one page. For example, 7 cities make 3
		// pages and 3 dots.
		int pointCount = (travel_bill_detail_page_label1_scroll_layout == null || travel_bill_detail_page_label1_scroll_layout
				.getChildCount() == 1) ? 0
				: travel_bill_detail_page_label1_scroll_layout.getChildCount();
		travel_bill_detail_page_label1_pointView.setPointNum(pointCount);

		// 创建圆饼图元素并初始化
		if (values != null && values.size() > 0) {
			travel_bill_detail_page_circle = (RelativeLayout) findViewById(R.id.travel_bill_detail_page_circle);
			int outerCircleLineWidth = Utils.dip2px(4);
			int innerCircleLineWidth = Utils.dip2px(4);
			// Both circles use a radius of 105dp when density is exactly 1.5, otherwise 121dp,
			// with 4dp lines.
			int outerCircleRadius = Utils
					.dip2px(FusionField.density == 1.5f ? 105
							: 121);
			int innerCircleRadius = Utils
					.dip2px(FusionField.density == 1.5f ? 105
							: 121);
			// Removing the old pie prevents a second chart from stacking on top after a reload.
			if (circle != null && circle.getParent() != null) {
				travel_bill_detail_page_circle.removeView(circle);
			}
			circle = new PiePicView(colors, values, outerCircleLineWidth,
					innerCircleLineWidth, outerCircleRadius, innerCircleRadius,
					0, this);
			travel_bill_detail_page_circle.addView(circle);
		}
		// 创建列表
		travel_bill_detail_page_sum_listview = (ListView) findViewById(R.id.travel_bill_detail_page_sum_listview);
		adapter = new TravelBillTypeSumListAdapter(this, items);
		travel_bill_detail_page_sum_listview.setAdapter(adapter);
		// 花费
		travel_bill_detail_page_sum = (TextView) findViewById(R.id.travel_bill_detail_page_sum);
		travel_bill_detail_page_days = (TextView) findViewById(R.id.travel_bill_detail_page_days);
		travel_bill_detail_page_period = (TextView) findViewById(R.id.travel_bill_detail_page_period);
		// Both spans are split at the space: for "¥ 15.50", the sign at 0..1 gets the small style
		// and 1..7 gets the label color.
		String billMoney = "¥ " + bill.money;
		SpannableString billMoneyss = new SpannableString(billMoney);
		billMoneyss.setSpan(
				new ForegroundColorSpan(getResources().getColor(
						R.color.travelbill_page_label2_txt)), billMoney
						.indexOf(" "), billMoney.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		billMoneyss.setSpan(smallSpan, 0, billMoney.indexOf(" "),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		travel_bill_detail_page_sum.setText(billMoneyss);

		// 天数
		day = "1";
		// The day count is inclusive. Dates are split on "/" as year, month, day, with the month
		// reduced by one because Calendar months start at zero. A start on the 3rd and an end on
		// the 5th of the same month gives a gap of 2, shown as 3.
		if (!bill.startDate.equals(bill.endDate)) {
			Calendar startday = Calendar.getInstance();
			Calendar endday = Calendar.getInstance();
			String s1[] = bill.startDate.split("/");
			String s2[] = bill.endDate.split("/");
			startday.set(Integer.parseInt(s1[0]), Integer.parseInt(s1[1]) - 1,
					Integer.parseInt(s1[2]));
			endday.set(Integer.parseInt(s2[0]), Integer.parseInt(s2[1]) - 1,
					Integer.parseInt(s2[2]));
			day = getGapCount(startday, endday) + 1 + "";
		}
		day += " 天";
		SpannableString dayss = new SpannableString(day);
		// Only the number before the space is colored.
		dayss.setSpan(
				new ForegroundColorSpan(getResources().getColor(
						R.color.travelbill_page_label2_txt)), 0, day
						.indexOf(" "), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		travel_bill_detail_page_days.setText(dayss);
		// 人数
		travel_bill_detail_page_peoplenum = (TextView) findViewById(R.id.travel_bill_detail_page_peoplenum);
		String memberNum = bill.peopleNum + " 人";
		SpannableString nump = new SpannableString(memberNum);
		nump.setSpan(
				new ForegroundColorSpan(getResources().getColor(
						R.color.travelbill_page_label2_txt)), 0, memberNum
						.indexOf(" "), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		travel_bill_detail_page_peoplenum.setText(nump);
		// 时间段
		travel_bill_detail_page_period.setText(bill.startDate + "至"
				+ bill.endDate);
		// 列表
		travel_bill_detail_page_listview = (ExpandableListView) findViewById(R.id.travel_bill_detail_page_listview);
		myadapter = new TravelBillMyAccountListAdapter(accountInfos, this);
		travel_bill_detail_page_listview.setAdapter(myadapter);

		// 纸质流水账单默认全部打开
		int group_number = accountInfos.size();
		// Every day group starts expanded, and the group click handler returns true to consume the
		// click, so groups never collapse.
		for (int i = 0; i < group_number; i++) {
			travel_bill_detail_page_listview.expandGroup(i);
		}
		travel_bill_detail_page_listview
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						return true;
					}
				});
		travel_bill_detail_page_listview
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						// 最后一项不予跳转到明细页面
						if ((accountInfos.get(groupPosition).getAccountItems()
								.size() - 1) == childPosition) {
							return false;
						}
						// Opens the editor for the raw item; its RESULT_OK comes back under
						// TO_ACCOUNT and triggers a full reload.
						Intent intent = new Intent(TravelBillDetailActivity.this,
								AccountEditActivity.class).putExtra(
								"to_account", (Parcelable) accountInfos.get(
										groupPosition).getAccountItems().get(
										childPosition));
						startActivityForResult(intent, Constant.QuestCode.TO_ACCOUNT);
						return false;
					}
				});
		travel_bill_detail_page_no_data_toast = findViewById(R.id.travel_bill_detail_page_no_data_toast);
		// The empty-state hint shows when no date groups were loaded.
		if (group_number <= 0) {
			travel_bill_detail_page_no_data_toast.setVisibility(View.VISIBLE);
		} else {
			travel_bill_detail_page_no_data_toast.setVisibility(View.GONE);
		}

		travel_bill_detail_page_share_btn = (ImageView) findViewById(R.id.travel_bill_detail_page_share_btn);
		travel_bill_detail_page_share_btn.setOnClickListener(this);

		totalbill_rl = (RelativeLayout) findViewById(R.id.totalbill_rl);
		fl = (FrameLayout) findViewById(R.id.travelline_pare_FL);
		// Sharing is offered only when at least one account type has data.
		if (values != null && values.size() > 0) {
			travel_bill_detail_page_share_btn.setVisibility(View.VISIBLE);
		} else {
			travel_bill_detail_page_share_btn.setVisibility(View.GONE);
		}
		View memberZone = findViewById(R.id.travel_bill_member_zone);
		// The member bar chart is shown only when more than one distinct member has items; it also
		// receives the formatted total string.
		if (memberMoneyMap.size() > 1) {
			memberZone.setVisibility(View.VISIBLE);
			barView = (BarView) findViewById(R.id.travel_bill_bar_view);
			barView.setMember(memberMoneyMap, memberMoneyTypeMap, billMoney);
		} else {
			memberZone.setVisibility(View.GONE);
		}
	}

	/** 行程滑动视图 */
	private void buildScrollLayout() {
		// Returns early with no cities, which leaves the scroll layout field unassigned.
		if (lineCities == null || lineCities.size() <= 0) {
			return;
		}
		int cityCount = lineCities.size();
		// 初始化滚动布局页，清空后按每屏三个城市填充
		travel_bill_detail_page_label1_scroll_layout = (ScrollLayout) findViewById(R.id.travel_bill_detail_page_label1_scroll_layout);
		travel_bill_detail_page_label1_scroll_layout.removeAllViews();
		int divisor = 3;
		// Ceiling division into pages of three: 7 cities give 3 pages, and 6 give 2.
		int screenCount = (cityCount % divisor == 0) ? cityCount / divisor
				: cityCount / divisor + 1;
		LayoutInflater inflater;
		View screen;
		View screen1;
		View screen2;

		for (int i = 0; i < screenCount; i++) {
			inflater = LayoutInflater.from(this);
			screen = inflater.inflate(
					R.layout.travel_bill_detail_page_line_screen, null);
			travel_bill_detail_page_label1_scroll_layout.addView(screen);

			screen1 = screen
					.findViewById(R.id.travel_bill_detail_page_label1_scroll_layout_screen1);
			screen2 = screen
					.findViewById(R.id.travel_bill_detail_page_one_two_travel);
			// 如果行程只有一页而且只有1,2个城市
			if (i == 0 && cityCount < 3) {
				travel_bill_detail_page_one_two_city1 = screen
						.findViewById(R.id.travel_bill_detail_page_one_two_city1);
				travel_bill_detail_page_one_two_city2 = screen
						.findViewById(R.id.travel_bill_detail_page_one_two_city2);
				travel_bill_detail_page_one_two_line1 = screen
						.findViewById(R.id.travel_bill_detail_page_one_two_line1);
				travel_bill_detail_page_one_two_city1_txt = (TextView) screen
						.findViewById(R.id.travel_bill_detail_page_one_two_city1_txt);
				travel_bill_detail_page_one_two_city2_txt = (TextView) screen
						.findViewById(R.id.travel_bill_detail_page_one_two_city2_txt);
				screen1.setVisibility(View.GONE);
				screen2.setVisibility(View.VISIBLE);
				if (cityCount == 1) {
					travel_bill_detail_page_one_two_city1
							.setVisibility(View.VISIBLE);
					travel_bill_detail_page_one_two_city2
							.setVisibility(View.GONE);
					travel_bill_detail_page_one_two_line1
							.setVisibility(View.GONE);
					travel_bill_detail_page_one_two_city1_txt.setText(lineCities
							.get(0));
				}
				if (cityCount == 2) {
					travel_bill_detail_page_one_two_city1
							.setVisibility(View.VISIBLE);
					travel_bill_detail_page_one_two_city2
							.setVisibility(View.VISIBLE);
					travel_bill_detail_page_one_two_line1
							.setVisibility(View.VISIBLE);
					travel_bill_detail_page_one_two_city1_txt.setText(lineCities
							.get(0));
					travel_bill_detail_page_one_two_city2_txt.setText(lineCities
							.get(1));
				}
				break;
			} else {
				screen1.setVisibility(View.VISIBLE);
				screen2.setVisibility(View.GONE);
			}
			travel_bill_detail_page_line1 = (ImageView) screen
					.findViewById(R.id.travel_bill_detail_page_line1);
			travel_bill_detail_page_line2 = (ImageView) screen
					.findViewById(R.id.travel_bill_detail_page_line2);
			travel_bill_detail_page_city1 = screen
					.findViewById(R.id.travel_bill_detail_page_city1);
			travel_bill_detail_page_city2 = screen
					.findViewById(R.id.travel_bill_detail_page_city2);
			travel_bill_detail_page_city3 = screen
					.findViewById(R.id.travel_bill_detail_page_city3);
			travel_bill_detail_page_city1_img = (ImageView) screen
					.findViewById(R.id.travel_bill_detail_page_city1_img);
			travel_bill_detail_page_city2_img = (ImageView) screen
					.findViewById(R.id.travel_bill_detail_page_city2_img);
			travel_bill_detail_page_city3_img = (ImageView) screen
					.findViewById(R.id.travel_bill_detail_page_city3_img);
			travel_bill_detail_page_city1_txt = (TextView) screen
					.findViewById(R.id.travel_bill_detail_page_city1_txt);
			travel_bill_detail_page_city2_txt = (TextView) screen
					.findViewById(R.id.travel_bill_detail_page_city2_txt);
			travel_bill_detail_page_city3_txt = (TextView) screen
					.findViewById(R.id.travel_bill_detail_page_city3_txt);
			// 城市名，城市图标，连线等元素填充
			travel_bill_detail_page_city1.setVisibility(View.VISIBLE);
			travel_bill_detail_page_city1_txt.setText(lineCities
					.get(i * divisor));// 当前页城市列表第一项
			ImageManager
					.from(this)
					.displayImage(
							travel_bill_detail_page_city1_img,
							com.prirator.suitcase.business.travelbill.constant.Constants.Data.travel_bill_add_page_city[i
									* divisor],
							false);

			// 当前页有第二个城市时填充第二项及连线
			if (i * divisor + 1 < cityCount) {
				travel_bill_detail_page_city2.setVisibility(View.VISIBLE);
				travel_bill_detail_page_line1.setVisibility(View.VISIBLE);
				travel_bill_detail_page_city2_txt.setText(lineCities
						.get(i * divisor + 1));// 当前页城市列表第二项
				ImageManager
						.from(this)
						.displayImage(
								travel_bill_detail_page_city2_img,
								com.prirator.suitcase.business.travelbill.constant.Constants.Data.travel_bill_add_page_city[i
										* divisor + 1], false);
				ImageManager
						.from(this)
						.displayImage(
								travel_bill_detail_page_line1,
								com.prirator.suitcase.business.travelbill.constant.Constants.Data.travel_bill_add_page_line[i * 2],
								false);// 当前页连线
			}
			// The third city and second connector are filled only if they exist. With 4 cities,
			// page 1 shows city 3 alone, since 3+1 < 4 fails; views not set here keep the layout's
			// visibility.
			if (i * divisor + 2 < cityCount) {
				travel_bill_detail_page_city3.setVisibility(View.VISIBLE);
				travel_bill_detail_page_line2.setVisibility(View.VISIBLE);
				travel_bill_detail_page_city3_txt.setText(lineCities
						.get(i * divisor + 2));
				ImageManager
						.from(this)
						.displayImage(
								travel_bill_detail_page_city3_img,
								com.prirator.suitcase.business.travelbill.constant.Constants.Data.travel_bill_add_page_city[i
										* divisor + 2], false);
				ImageManager
						.from(this)
						.displayImage(
								travel_bill_detail_page_line2,
								com.prirator.suitcase.business.travelbill.constant.Constants.Data.travel_bill_add_page_line[i * 2 + 1],
								false);
			}

		}
		// After every rebuild, the layout returns to the first page.
		travel_bill_detail_page_label1_scroll_layout.setToScreen(0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns the bill with the total recomputed in initData before finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_OK, getIntent().putExtra("billresult", bill));
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.suitcase_title_back:
			setResult(RESULT_OK, getIntent().putExtra("billresult", bill));
			finish();
			break;
		case R.id.suitcase_title_right_action:
			// The bill is sent with setAdd(false); the edited bill comes back under
			// FROM_TRAVELBILL_TO_TRAVELADDBILL and replaces bill.
			bill.setAdd(false);
			startActivityForResult(new Intent(this, TravelBillAddActivity.class)
					.putExtra("billbean", bill), Constant.QuestCode.FROM_TRAVELBILL_TO_TRAVELADDBILL);
			break;
		case R.id.travel_bill_detail_page_share_btn:
			// An empty serverId shows the dialog instead of sharing. Only cancelClick acts: it
			// opens MainPageActivity with turnTopager set to "3".
			if (bill.serverId.length() == 0) {
				// 未同步到服务器
				new DialogWithOnlyText(this, "游记需要先同步才能分享哦!", "同步行程助手",
						"取消", new DialogCallback() {
							@Override
							public void sureClick() {
							}

							@Override
							public void cancelClick() {
								Intent intent = new Intent(
										TravelBillDetailActivity.this, MainPageActivity.class);
								intent.putExtra("turnTopager", "3");
								startActivity(intent);
							}
						});
			} else {
				// The paths are reset, then copyBitmapToSdCard sets them again before the share
				// intent reads img_path[2].
				img_path[0] = "";
				img_path[1] = "";
				img_path[2] = "";
				copyBitmapToSdCard();
				Intent intent = new Intent(this, ShareActivity.class);
				intent.putExtra("text", getShareText());
				intent.putExtra("imagePath", img_path[2]);
				intent.putExtra("sharetitle", "分享旅行箱-行程账单");
				intent.putExtra("isFromTravelBill", true);
				startActivity(intent);
			}

			break;
		}
	}

	// 分享文字的行程标题
	private String getShareTitle() {
		// Each city is appended followed by "-". Once the text exceeds 36 characters, "...、" is
		// appended and the loop stops. Cities A and B give "A-B-".
		String[] s = bill.travelLine.split(",");
		String temp = "";
		for (int i = 0; i < s.length; i++) {
			if (temp.length() > 36) {
				temp += "...、";
				break;
			}
			temp += s[i] + "-";
		}
		return temp;
	}

	// 分享文字
	private String getShareText() {
		String[] s = bill.travelLine.split(",");
		String handle = getShareTitle();
		// The title is cut before its last "-": "A-B-" becomes "A-B", and a truncated title loses
		// its trailing "...、" as well. The link is built from userId and serverId. When the first
		// city is empty, a short text without a link is returned.
		return !"".equals(s[0]) ? ("晒晒我这趟《" + handle.substring(0,
				handle.lastIndexOf("-")) + "》 的旅途消费。"
				+ "http://www.share.example/" + bill.userId
				+ "/bill/" + bill.serverId) : ("晒晒我这趟 的旅途消费，");
	}

	// 参数交接
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results reload. The edit-bill result replaces bill first, while an item
		// edit reruns with the same bill; both call initData before getView.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case Constant.QuestCode.FROM_TRAVELBILL_TO_TRAVELADDBILL:
				bill = data.getParcelableExtra("billresult");
				initData();
				getView();
				break;
			case Constant.QuestCode.TO_ACCOUNT:
				initData();
				getView();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void scrollFinish(View view, int screenIndex) {
		// The dot view is assigned in getView, so a scroll event arriving before that is ignored.
		if (travel_bill_detail_page_label1_pointView == null) {
			return;
		}
		travel_bill_detail_page_label1_pointView.setCurrentPoint(screenIndex);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	/**
	 * The millisecond difference is divided by a day's length in floating point and rounded, so a
	 * span of 47 hours gives 1.96, counted as 2 days.
	 */
	public static int getGapCount(Calendar startday, Calendar endday) {
		Date sdate = startday.getTime();
		Date edate = endday.getTime();
		long time1 = sdate.getTime();
		long time2 = edate.getTime();
		// This is whole days from rounded millisecond division. It is negative when the end
		// comes before the start.
		int odd = (int) Math.round((time2 - time1) / (1000.0 * 60 * 60 * 24));
		return odd;
	}
}
