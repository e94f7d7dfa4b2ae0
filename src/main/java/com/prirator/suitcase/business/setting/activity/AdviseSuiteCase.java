/*
 * Feedback form where the user types a message and an email, then sends both from the title bar's
 * right action. A text watcher turns sending on or off and swaps the action icon as the message
 * field changes. Sending shows a progress dialog, builds a FeedbackReq, wraps it in an SCRequest
 * observed by this activity and passes it to ICMgr. update receives the result, handles a lost
 * network at once, or else turns the result code into a message for handler, which dismisses the
 * dialog, shows a toast and closes the screen. Analytics tracking starts in onStart and stops in
 * onStop.
 */
package com.prirator.suitcase.business.setting.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.mgr.AdviseResp;
import com.prirator.suitcase.bean.mgr.FeedbackReq;
import com.prirator.suitcase.business.pub.pubactivity.ActivityWithTitle;
import com.prirator.suitcase.business.setting.constant.Constant;
import com.prirator.suitcase.common.util.AppPlatCodeUtil;
import com.prirator.suitcase.common.util.DeviceUtil;
import com.prirator.suitcase.http.ICMgr;
import com.prirator.suitcase.http.SCRequest;
import com.prirator.suitcase.http.SCResponse;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.io.UnsupportedEncodingException;
import java.util.Observable;
import java.util.Observer;

public class AdviseSuiteCase extends ActivityWithTitle implements
		OnClickListener, Observer {
	private LinearLayout feedbackLl;
	/**
	 * feedback editText
	 */
	private EditText feedbackEt;
	/**
	 * 用户输入的邮箱
	 */
	private EditText emailEt;
	/**
	 * 判断标题栏右侧的发送按钮是否可以操作
	 */
	private boolean sendble = false;
	/**
	 * 大转圈
	 */
	private ProgressDialog dialog;

	/**
	 * Created on the first send and reused for later sends.
	 */
	private ICMgr icmgr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advise_suitcase_page_layout);
		initCache();
		initView();
		initData();
	}

	private void initView() {
		super.getView(R.string.advise_suitcase_page_title);
		suitcase_title_right_action.setVisibility(View.VISIBLE);
		suitcase_title_right_action.setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.weather_page_home_bg_selector));
		suitcase_title_right_action.setOnClickListener(AdviseSuiteCase.this);
		suitcase_title_right_action
				.setImageResource(R.mipmap.travel_page_title_right_default);
		feedbackLl = (LinearLayout) findViewById(R.id.advise_suitcase_feedback_content_ll);
		emailEt = (EditText) findViewById(R.id.advise_suitcase_feedback_email_et);
		feedbackEt = (EditText) findViewById(R.id.advise_suitcase_feedback_content_et);
		feedbackEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Any non-empty text, even spaces alone, enables sending and shows the finish
				// image; an empty field disables sending and restores the default icon.
				if (!s.toString().equals("")) {
					sendble = true;
					suitcase_title_right_action
							.setImageResource(R.drawable.travel_page_title_finish_bg);

				} else {

					sendble = false;
					suitcase_title_right_action
							.setImageResource(R.mipmap.travel_page_title_right_default);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	private void initData() {

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with activityStop in onStop.
		EasyTracker.getInstance(this).activityStart(this);
	}

	private void initCache() {

	}

	@Override
	public void onClick(View v) {
		// The tracking event is sent on every tap of the right action, even when sending is
		// disabled.
		if (v.getId() == R.id.suitcase_title_right_action) {
			// easy规则
			EasyTracker.getInstance(this).send(
					MapBuilder.createEvent(
							getResources().getString(R.string.gengduoshezhi),
							getResources().getString(R.string.p1205), "", null)
							.build());
			// Any exception from building or sending the request is swallowed, so a failed send
			// leaves no message.
			try {
				if (sendble) {
					requestSendAdvise();
				}
			} catch (Exception e) {

			}

		}
	}

	/**
	 * 确认表单的正确性
	 */
	private boolean checkForm() {
		if (feedbackEt.getText() == null || feedbackEt.getText().equals("")) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 发送建议
	 * 
	 * @throws UnsupportedEncodingException
	 */
	private void requestSendAdvise() throws UnsupportedEncodingException {
		// The dialog shown here is later dismissed by update on a lost network, or by handler once
		// a result code arrives.
		CreateProcessDialog().show();
		if (icmgr == null) {
			icmgr = ICMgr.Creator.newInstance();
		}
		FeedbackReq req = new FeedbackReq();
		// The device code serves as the user id of the feedback.
		req.setUserPkId(DeviceUtil.deviceCode(this));
		req.setProductName("xyz_sc");
		req.setPlatformName("android");
		req.setProductVersion(AppPlatCodeUtil.getVersion(this));
		req.setProductChannel("self");
		req.setSubmitType("1001");
		// The email text and the feedback are joined into a single submit field.
		req.setSubmitInfo(emailEt.getText() + "/n" + feedbackEt.getText().toString());

		@SuppressWarnings("rawtypes")
		SCRequest request = new SCRequest(req);
		// Registering this activity as observer is what routes the response into update.
		request.addObserver(this);

		icmgr.requestFeedbackData(request);
	}

	/**
	 * handler
	 */
	Handler handler = new Handler() {
		// Both outcomes dismiss the dialog, show a toast and close the screen; any other message
		// code is ignored.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constant.FEEDBACK_FAIL:
				dialog.dismiss();
				Toast.makeText(
						AdviseSuiteCase.this,
						getResources().getString(
								R.string.advise_suitcase_feedback_fail),
						Toast.LENGTH_SHORT).show();
				// 提交失败后返回原来页面
				AdviseSuiteCase.this.finish();
				break;
			case Constant.FEEDBACK_SUCC:
				dialog.dismiss();
				Toast.makeText(
						AdviseSuiteCase.this,
						getResources().getString(
								R.string.advise_suitcase_feedback_succ),
						Toast.LENGTH_SHORT).show();
				// 提交成功后返回原来页面
				AdviseSuiteCase.this.finish();
				break;
			}
		};
	};

	@Override
	public void update(Observable observable, Object data) {
		// A lost network is reported as data whose text equals the http_net_interrupt string; then
		// the screen stays open and no message reaches handler.
		if (null != data && getString(R.string.http_net_interrupt).equals(data.toString())) {
			// 弹出toast没有网
			dialog.dismiss();
			Toast.makeText(
					AdviseSuiteCase.this,
					getResources().getString(
							R.string.advise_suitcase_no_internet),
					Toast.LENGTH_SHORT).show();
			return;
		}
		// Otherwise the observable is expected to be an SCResponse carrying an AdviseResp.
		AdviseResp adviseResp = (AdviseResp) ((SCResponse) observable)
				.getResponse();
		// rstCode is parsed as an integer. 1 goes to the success branch; 0, any other value
		// or a non-numeric one goes to the failure branch.
		int rstCode = 0;
		try {
			rstCode = Integer.valueOf(adviseResp.getRstCode());
		} catch (NumberFormatException e) {
		}
		// Posting through handler runs the dialog and toast work on the thread that created
		// handler, which is the thread that built this activity.
		handler.sendEmptyMessage(rstCode == 1 ? Constant.FEEDBACK_SUCC : Constant.FEEDBACK_FAIL);

	}

	/**
	 * 创建大转圈
	 */
	private Dialog CreateProcessDialog() {
		// Every send replaces the stored dialog, so later dismiss calls reach only the newest one.
		dialog = new ProgressDialog(AdviseSuiteCase.this);
		dialog.setMessage(getResources().getString(
				R.string.advise_suitcase_waiting_response));
		return dialog;
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
}
