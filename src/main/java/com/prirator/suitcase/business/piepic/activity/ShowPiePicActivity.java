/*
 * Shows a pie chart of one month's account items, summed per account type, with a centered label
 * for the slice that has focus. onCreate reads a slash-separated date from the intent. initData
 * groups database rows by type into an items list with matching value and color lists, and also
 * sums the total. initView then builds the PiePicView from those lists, so initData must run
 * first. The view reports back through onFinishRotate, which uses the slice index to look up the
 * same items list.
 */
package com.prirator.suitcase.business.piepic.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.AccountItem;
import com.prirator.suitcase.bean.db.Module;
import com.prirator.suitcase.business.account.constant.Constants;
import com.prirator.suitcase.business.myaccount.manager.Manager;
import com.prirator.suitcase.business.piepic.view.FusionField;
import com.prirator.suitcase.business.piepic.view.PiePicStateListener;
import com.prirator.suitcase.business.piepic.view.PiePicView;
import com.prirator.suitcase.business.piepic.view.Utils;
import com.prirator.suitcase.business.pub.pubactivity.ActivityWithTitle;
import com.prirator.suitcase.business.pub.pubmanager.DBManagerWithUser;
import com.prirator.suitcase.common.util.ImageManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

public class ShowPiePicActivity extends ActivityWithTitle implements PiePicStateListener {

	private RelativeLayout parent;
	private PiePicView view;
	private TextView tv_percent;
	/**
	 * Date string from the "to_myaccount" extra; parts are separated by "/".
	 */
	String currentTime;

	ImageView iv_myaccount_pic;
	TextView piepic_sum;

	private RelativeLayout.LayoutParams labelBlockParams;
	private LinearLayout.LayoutParams labelLineParams;
	private LinearLayout text_parent;
	private TextView tvCategory, tvAmount;

	/**
	 * values, colors and items are parallel: index i in each refers to the same account type and
	 * the same pie slice.
	 */
	ArrayList<Double> values = new ArrayList<Double>();
	ArrayList<Integer> colors = new ArrayList<Integer>();
	/**
	 * Keyed by accountType; each entry is the first row of that type, whose money field becomes
	 * the running total for the type.
	 */
	HashMap<String,AccountItem> accounts = new HashMap<String, AccountItem>();
	ArrayList<AccountItem> items = new ArrayList<AccountItem>();
	/**
	 * Running total as a decimal string, added with BigDecimal so it stays exact.
	 */
	String sum = "0.00";

	ImageManager imManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FusionField.density = Utils.getWindowDensity(ShowPiePicActivity.this);
		setContentView(R.layout.myaccount_piepic_view);

		imManager = ImageManager.from(this);
		currentTime = this.getIntent().getStringExtra("to_myaccount");

		initData();
		initView();
	}

	private void initData(){
		// 日期精确到日时只按月份查询
		String month = currentTime;
		// A full "yyyy/MM/dd" value has three parts and becomes "yyyy/MM"; a value already in
		// "yyyy/MM" form is used unchanged.
		if(currentTime.split("/").length == 3 ){
			month = currentTime.substring(0, currentTime.lastIndexOf("/"));
		}
		// Matches rows whose date starts with the month prefix; single quotes are doubled so the
		// value stays inside the SQL string literal.
		ArrayList<Module> data_list = DBManagerWithUser.getInstance(DBManagerWithUser.ACCOUNTITEM).select("TB_AccountItem", "date like '" + month.replace("'", "''") + "%'", null, null, AccountItem.class);
		int size = data_list.size();
		for(int i=0;i<size;i++){
			AccountItem item = (AccountItem)data_list.get(i);
			if(accounts.containsKey(item.accountType)){
                // Later rows of a type add their exRate-converted money to the stored row; for
                // example, converted amounts "10.50" and "4.25" leave one entry holding "14.75".
                accounts.get(item.accountType).money = new BigDecimal(accounts.get(item.accountType).money).add(new BigDecimal(Manager.exRate(item))).toString();
			}else{
				// The first row of a type is stored with its money already converted, so every sum
				// uses converted amounts.
				item.money = Manager.exRate(item);
				accounts.put(item.accountType, item);
			}
		}
		// Slice order comes from HashMap iteration, not from the type numbers; items fixes that
		// order for values, colors and onFinishRotate.
		items.addAll(accounts.values());
		size = items.size();
		for(int i = 0;i < size; i++){
			values.add(Double.parseDouble(items.get(i).money));
			// accountType must parse to an integer that is a valid index into the color array; the
			// same index picks the text and icon later.
			colors.add(getResources().getColor(Constants.Data.account_page_items_griditem_color[Integer.parseInt(items.get(i).accountType)]));
			sum = new BigDecimal(sum).add(new BigDecimal(items.get(i).money)).toString();
		}
	}

	private void initView() {
		//设置标题
        super.getView(R.string.myaccount_page_chart_title);
		suitcase_title_right_action.setVisibility(View.INVISIBLE);//隐藏标题栏右侧按钮
		
		// With no rows the chart, labels and total are never built, and the views stay null.
		if(values.size() <= 0)
			return;

		parent = (RelativeLayout) findViewById(R.id.rl_piepic_parent);
		tv_percent = (TextView) findViewById(R.id.tv_percent);

		// Sizes are in dp converted to pixels: a 250 by 250 view with a 105 radius and a padding
		// of 7.
		int pad = Utils.dip2px(7);
		int width = Utils.dip2px(250);
		int height = Utils.dip2px(250);
		int radius = Utils.dip2px(105);

		view = new PiePicView(colors,values, pad, pad, width, height, radius,ShowPiePicActivity.this);
		// Registering this activity makes onFinishRotate run after the pie turns a slice into
		// focus.
		view.setPiePicStateListener(this);
		parent.addView(view);


		text_parent = new LinearLayout(this);
		tvCategory = new TextView(this);
		tvAmount = new TextView(this);

		// The label block is centered over the pie.
		labelBlockParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Centers the two-line label block over the pie in the RelativeLayout.
		labelBlockParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		labelLineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		labelLineParams.gravity = Gravity.CENTER_HORIZONTAL;

		text_parent.setOrientation(LinearLayout.VERTICAL);
		text_parent.setLayoutParams(labelBlockParams);
		tvCategory.setLayoutParams(labelLineParams);
		tvCategory.setTextColor(getResources().getColor(R.color.text_color_52));
		tvAmount.setTextColor(getResources().getColor(R.color.account_page_moneylist_txt_color));
		tvAmount.setLayoutParams(labelLineParams);

		text_parent.addView(tvCategory);
		text_parent.addView(tvAmount);


		parent.addView(text_parent);

		piepic_sum = (TextView)findViewById(R.id.piepic_sum);
		piepic_sum.setText("总支出: ¥ " + sum);

		iv_myaccount_pic = (ImageView)findViewById(R.id.iv_myaccount_pic);
		// The icon starts on the first item's type; items is not empty here because values,
		// checked above, has one entry per item.
		ImageManager.from(this).displayImage(iv_myaccount_pic, Constants.Data.account_page_items_griditem_img_pressed[Integer.parseInt(items.get(0).accountType)], false);
	}

	@Override
	public void onFinishRotate() {
		tv_percent.setText(view.getCurrentPercent() + "%");
		// getPartIndex indexes items directly, which works because the view was built from values
		// in the same order.
		tvCategory.setText(Constants.Data.account_page_items_txt[Integer.parseInt(items.get(view.getPartIndex()).accountType)]);
		tvAmount.setText("¥ " + items.get(view.getPartIndex()).money);

		ImageManager.from(this).displayImage(iv_myaccount_pic, Constants.Data.account_page_items_griditem_img_pressed[Integer.parseInt(items.get(view.getPartIndex()).accountType)], false);
	}
}
