/*
 * Dialog-style screen that lists the numbers from the "phones" string-array extra, one tappable
 * row per number that dials it through TelUtil, followed by a cancel row. Tapping the grey area or
 * the cancel row closes the screen.
 */
package com.prirator.suitcase.business.emergencyrescue.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.common.util.TelUtil;

/**
 * 应急救援电话
 * 
 * @Encoding UTF-8
 * @Package com.prirator.suitcase.business.emergencyrescue.activity
 */
public class EmergencyRescuePhoneNumActivity extends Activity implements
		OnClickListener {
	private ImageView grey_area_Iv;
	private LinearLayout phoneLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.emergency_rescue_page_phone_call_layout);
		// initView must precede initData, because initData adds rows into phoneLayout.
		initCache();
		initView();
		initData();
	}

	private void initView() {
		phoneLayout = (LinearLayout) findViewById(R.id.emergency_rescue_phone_call_layout);
		grey_area_Iv = (ImageView) findViewById(R.id.share_page_grey_area_tv);
		grey_area_Iv.setOnClickListener(this);

	}

	private void initData() {
		Intent intent = getIntent();
		// Rows follow the array order; an empty array leaves only the cancel row.
		String[] phonenums = intent.getStringArrayExtra("phones");

		for (int i = 0; i < phonenums.length; i++) {
			LinearLayout phoneNum = (LinearLayout) LayoutInflater.from(this)
					.inflate(R.layout.emergency_rescue_coutry_phone_layout,
							null);
			TextView phoneNumText = (TextView) phoneNum
					.findViewById(R.id.emergency_rescue_coutry_phone_nums);
			phoneNumText.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.insurance_recommand_page_bottom_send_btn_bg));
			phoneNumText.setText(phonenums[i]);
			// The listener reads the tapped view's text, so the number dialed is exactly what the
			// row displays.
			phoneNumText.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 拨打电话
					TelUtil.callHotline(EmergencyRescuePhoneNumActivity.this, ((TextView) v).getText().toString());
				}
			});
			phoneLayout.addView(phoneNum);

		}
		// The cancel row reuses the phone-row layout, restyled with a different color, background
		// and label.
		LinearLayout phoneNum = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.emergency_rescue_coutry_phone_layout, null);
		TextView phoneNumText = (TextView) phoneNum
				.findViewById(R.id.emergency_rescue_coutry_phone_nums);
		phoneNumText.setTextColor(getResources().getColor(R.color.text_color_52));
		phoneNumText.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.emergency_rescue_cancel_bt_bg_selector));
		phoneNumText.setText(getResources().getString(
				R.string.emergency_rescue_diff_call_num_cancel));
		phoneNumText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		phoneLayout.addView(phoneNum);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_page_grey_area_tv:
			finish();
			break;

		default:
			break;
		}

	}

	private void initCache() {
	}

}
