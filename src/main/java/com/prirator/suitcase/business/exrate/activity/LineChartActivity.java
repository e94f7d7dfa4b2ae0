/*
 * Plots the exchange-rate history between two currencies as a line chart and lets the user change
 * or swap either currency. onCreate finds the views, reads the starting pair from the intent and
 * sends the first history request. The success callback pairs the two per-date rate maps by date
 * and sorts them. It then writes dates, weekday labels and des/src ratios into the index-aligned
 * arrays handed to ExrateView. Picking a currency goes through MoneyChoiceActivity with a request
 * code, and onActivityResult updates that side and requests again; swapping reuses the loaded data
 * and inverts each plotted ratio without a new request.
 */
package com.prirator.suitcase.business.exrate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.exrate.ExrateHistoryResp;
import com.prirator.suitcase.bean.exrate.ExrateHistoyReq;
import com.prirator.suitcase.bean.share.Money;
import com.prirator.suitcase.bean.share.MoneyList;
import com.prirator.suitcase.business.exrate.bean.ExrateHistoryItem;
import com.prirator.suitcase.business.exrate.view.ExrateView;
import com.prirator.suitcase.business.moneychoice.activity.MoneyChoiceActivity;
import com.prirator.suitcase.business.pub.pubactivity.ActivityWithTitle;
import com.prirator.suitcase.common.http.FocusHttpClient;
import com.prirator.suitcase.common.http.HttpError;
import com.prirator.suitcase.common.http.RequestListener;
import com.prirator.suitcase.common.util.CacheUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LineChartActivity extends ActivityWithTitle implements View.OnClickListener {

	/**
	 * Currency table read from CacheUtils under "total_moneys". Every abbreviation lookup scans
	 * it, and when it is null or empty the lookups return their defaults.
	 */
	private ArrayList<Money> moneys;
	ExrateView lineview;

	ImageView srcFlag, desFlag;

	TextView srcabbText, desabbText;

	ImageView exchangeImg;

	/**
	 * Per-date rates for each side, rebuilt on each successful response; after sorting, entry i of
	 * both lists holds the same date.
	 */
	List<Exrate> srcHistoryList = new ArrayList<Exrate>();
	List<Exrate> desHistoryList = new ArrayList<Exrate>();

	/**
	 * Date-to-rate maps taken from the response item whose code matches that side's money id; a
	 * response without a matching item leaves the previous map in place.
	 */
	HashMap<String, Double> srcHistory = new HashMap<String, Double>();
	HashMap<String, Double> desHistory = new HashMap<String, Double>();
	int srcmoneyId, desmoneyId;

	/**
	 * data, days and weeks are index-aligned: entry i of each describes the same chart point.
	 * A response of two or more dates gives them one entry per date.
	 */
	String[] data = { "0.837", "0.840", "1.1", "1.5", "1.3", "1.4", "1.2" };

	String[] days = { "1日", "2日", "3日", "4日", "5日", "6日", "7日" };

	String[] weeks = { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };

	/**
	 * Weekday labels indexed by dayForWeek minus one, so a Sunday (dayForWeek 7) takes the last
	 * entry.
	 */
	String[] week = { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };

	/**
	 * Request codes for MoneyChoiceActivity; onActivityResult uses them to tell which side the
	 * chosen currency replaces.
	 */
	int SRC_REQ = 0x01;

	int DES_REQ = 0x02;
	ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.line_chartview);
		MoneyList.init();
		initViews();
		getView();
		initDatas();
		initEvents();
	}

	private void initEvents() {
		srcFlag.setOnClickListener(this);
		desFlag.setOnClickListener(this);
		exchangeImg.setOnClickListener(this);
	}

	public void getView() {
		getView(R.string.exrate_history_title);
	}

	private void initViews() {
		lineview = (ExrateView) findViewById(R.id.linechartview_exrate);
		srcFlag = (ImageView) findViewById(R.id.exrate_history_src_img);
		desFlag = (ImageView) findViewById(R.id.exrate_history_des_img);

		srcabbText = (TextView) findViewById(R.id.exrate_history_src_abb_tv);
		desabbText = (TextView) findViewById(R.id.exrate_history_des_abb_tv);

		exchangeImg = (ImageView) findViewById(R.id.exrate_history_exchange_iv);
		progressBar = (ProgressBar) findViewById(R.id.line_chartview_inprocess);
	}

	private void initDatas() {
		moneys = (ArrayList<Money>) CacheUtils.getInstance().getData("total_moneys");
		// Expects an extra of the form "SRC,DES" with at least two comma-separated abbreviations;
		// the first becomes the source side and the second the destination.
		String moneyabb = getIntent().getStringExtra("show_history_exrate_moneyabb");
		String[] moenyabbs = moneyabb.split(",");
		String src = moenyabbs[0];
		String des = moenyabbs[1];
		setSrcforAbb(src);
		setDesforAbb(des);
		// The two calls above set both ids, so the request carries e.g. "3,7" when the lookups
		// give 3 and 7, or -1 for an abbreviation not in the table.
		requestExrateHistory(srcmoneyId + "," + desmoneyId);
	}

	/**
	 * Fetches history for a comma-joined pair of money ids and redraws the chart on success; the
	 * progress bar is shown once the request is issued and hidden by either callback.
	 */
	void requestExrateHistory(String codes) {
		ExrateHistoyReq req = new ExrateHistoyReq();
		req.setCodes(codes);
		FocusHttpClient.getInstance().requestGet(this, req, ExrateHistoryResp.class, new RequestListener<ExrateHistoryResp>() {

			@Override
			public void onRequestSuccess(ExrateHistoryResp resp) {
				progressBar.setVisibility(View.INVISIBLE);
				if (resp.getResponse() != null && resp.getResponse().size() > 0) {
					for (ExrateHistoryItem item : resp.getResponse()) {
						if (item.getCode() == srcmoneyId) {
							srcHistory = item.getCurrencyMap();
						}
						if (item.getCode() == desmoneyId) {
							desHistory = item.getCurrencyMap();
						}
					}
					srcHistoryList.clear();
					desHistoryList.clear();
					// Entries are paired by date, so only dates present in both maps become
					// points.
					Iterator<Map.Entry<String, Double>> src_iterator = srcHistory.entrySet().iterator();
					while (src_iterator.hasNext()) {
						Map.Entry<String, Double> src_entry = src_iterator.next();
						if (!desHistory.containsKey(src_entry.getKey())) {
							continue;
						}
						Exrate src_exrate = new Exrate();
						Exrate des_exrate = new Exrate();
						src_exrate.date = src_entry.getKey();
						src_exrate.rate = src_entry.getValue();
						des_exrate.date = src_entry.getKey();
						des_exrate.rate = desHistory.get(src_entry.getKey());
						srcHistoryList.add(src_exrate);
						desHistoryList.add(des_exrate);
					}

					// Exrate orders by date string, which for yyyy-MM-dd dates is chronological;
					// both lists hold the same dates, so they sort into the same order.
					Collections.sort(srcHistoryList);
					Collections.sort(desHistoryList);

					// One slot per paired date, so no placeholder or earlier pair's value is
					// plotted. The view needs two points to draw its line.
					if (srcHistoryList.size() > 1) {
						days = Arrays.copyOf(days, srcHistoryList.size());
						weeks = Arrays.copyOf(weeks, srcHistoryList.size());
						data = Arrays.copyOf(data, srcHistoryList.size());
					}

					// Example: a date whose src rate is 6.0 and des rate is 3.0 gives data[i] =
					// "0.5".
					for (int i = 0; i < srcHistoryList.size(); i++) {
						days[i] = srcHistoryList.get(i).date;
						// A date that does not parse as yyyy-MM-dd makes dayForWeek throw; the
						// label at that index then keeps its earlier value and the loop goes on.
						try {
							weeks[i] = week[dayForWeek(days[i]) - 1];
						} catch (Exception e) {
							e.printStackTrace();
						}
						data[i] = desHistoryList.get(i).rate / srcHistoryList.get(i).rate + "";
					}

					// The chart gets a copy of data, while weeks and days are passed as the arrays
					// themselves.
					lineview.setData(data.clone());
					lineview.setWeeks(weeks);
					lineview.setDays(days);
					lineview.invalidate();
				}
			}

			@Override
			public void onRequestError(HttpError error) {
				progressBar.setVisibility(View.INVISIBLE);
				Toast.makeText(LineChartActivity.this, "网络请求失败,请重新加载", Toast.LENGTH_SHORT).show();
			}
		}, null);
		progressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows abb on the source side, loads its flag and stores its money id; setDesforAbb does the
	 * same for the destination side.
	 */
	void setSrcforAbb(String abb) {
		srcabbText.setText(abb);
		srcFlag.setImageResource(matchRateMoneyflag1(abb));
		srcmoneyId = matchRateMoneyId(abb);
	}

	void setDesforAbb(String abb) {
		desabbText.setText(abb);
		desFlag.setImageResource(matchRateMoneyflag1(abb));
		desmoneyId = matchRateMoneyId(abb);
	}

	/**
	 * The three matchRate lookups scan the whole table, compare abbreviations case-insensitively
	 * and keep the last match; with no match they return "" or -1.
	 */
	public String matchRateMoneyName(String abb) {
		String result = "";
		if (moneys != null && moneys.size() > 0) {
			for (Money money : moneys) {
				if (money.abbreviation.equalsIgnoreCase(abb)) {
					result = money.name;
				}
			}
		}
		return result;
	}

	public int matchRateMoneyId(String abb) {
		int result = -1;
		if (moneys != null && moneys.size() > 0) {
			for (Money money : moneys) {
				if (money.abbreviation.equalsIgnoreCase(abb)) {
					result = money.moneyid;
				}
			}
		}
		return result;
	}

	public int matchRateMoneyflag1(String abb) {
		int result = -1;
		if (moneys != null && moneys.size() > 0) {
			for (Money money : moneys) {
				if (money.abbreviation.equalsIgnoreCase(abb)) {
					try {
						// Resolves the drawable id by reflection from the R.mipmap field named by
						// moneyflag1; if that fails the exception is swallowed and result keeps
						// its earlier value.
						int id = R.mipmap.class.getField(money.moneyflag1).getInt(R.mipmap.class);
						result = id;
					} catch (Exception e) {
					}
				}
			}
		}
		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null intent returns without changing either side or sending a request.
		if (data != null) {
			String result = data.getStringExtra("moneychoice_to_exrate_moneyabb");
			if (requestCode == SRC_REQ) {
				setSrcforAbb(result);
				srcmoneyId = matchRateMoneyId(result);
			} else if (requestCode == DES_REQ) {
				setDesforAbb(result);
				desmoneyId = matchRateMoneyId(result);
			}
			requestExrateHistory(srcmoneyId + "," + desmoneyId);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exrate_history_des_img:
			Intent intent = new Intent(this, MoneyChoiceActivity.class);
			String name = desabbText.getText().toString();
			name = matchRateMoneyName(name);
			intent.putExtra("account_to_moneychoice_moneyname", name);
			startActivityForResult(intent, DES_REQ);
			break;
		case R.id.exrate_history_exchange_iv:
			change();
			break;
		case R.id.exrate_history_src_img:
			Intent intent2 = new Intent(this, MoneyChoiceActivity.class);
			String name2 = srcabbText.getText().toString();
			name2 = matchRateMoneyName(name2);
			intent2.putExtra("account_to_moneychoice_moneyname", name2);
			startActivityForResult(intent2, SRC_REQ);
			break;
		}
	}

	/**
	 * Swaps labels, flags, ids and history maps of the two sides, then inverts each plotted ratio
	 * in place, so "0.5" becomes "2.0". Dates and weekday labels stay, since both sides cover the
	 * same dates.
	 */
	private void change() {
		String srcabb = srcabbText.getText().toString();
		setSrcforAbb(desabbText.getText().toString());
		HashMap<String, Double> tempHistory = new HashMap<String, Double>();
		tempHistory.putAll(srcHistory);
		srcHistory = desHistory;
		desHistory = tempHistory;
		setDesforAbb(srcabb);
		for (int i = 0; i < data.length; i++) {
			Double temp = 1 / Double.valueOf(data[i]);
			data[i] = temp + "";
		}
		lineview.setData(data.clone());
		lineview.invalidate();
	}

	/**
	 * Maps Calendar's Sunday-first DAY_OF_WEEK (Sunday 1, Monday 2, Saturday 7) onto a
	 * Monday-first 1 to 7 scale: Monday gives 2 - 1 = 1, Saturday 6, Sunday 7. Throws for a string
	 * that does not parse as yyyy-MM-dd.
	 */
	public static int dayForWeek(String pTime) throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		c.setTime(format.parse(pTime));
		if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
			return 7;
		} else {
			return c.get(Calendar.DAY_OF_WEEK) - 1;
		}
	}

	/**
	 * One chart point for one side: a date string and that side's rate on it. Comparison uses the
	 * date alone, so lists sort by date.
	 */
	class Exrate implements Comparable {
		String date;
		Double rate;

		@Override
		public int compareTo(Object another) {
			Exrate exrate = (Exrate) another;
			if (this.date.compareTo(exrate.date) > 0) {
				return 1;
			} else if (this.date.compareTo(exrate.date) < 0) {
				return -1;
			} else {
				return 0;
			}
		}

	}
}
