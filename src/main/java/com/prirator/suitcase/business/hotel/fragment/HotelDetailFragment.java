/*
 * Shows one saved hotel record and the actions on it. Once the host activity exists, it fills the
 * detail layout from the HoteledItem given to the constructor and wires the title bar's back, edit
 * and delete buttons, the call button and the map button. If the item has image paths, a Handler
 * steps through them every 2 seconds, sharing photoPos, photoNumber and a single Bitmap field;
 * onDestroy drops pending messages so the loop ends. Delete removes the row on a background thread
 * and sends the host HotelActivity to its entrance fragment, while back hands the item to
 * HotelActivity.callback.
 */
package com.prirator.suitcase.business.hotel.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.HoteledItem;
import com.prirator.suitcase.business.emergencyrescue.activity.EmergencyRescuePhoneNumActivity;
import com.prirator.suitcase.business.hotel.activity.HotelActivity;
import com.prirator.suitcase.business.hotel.constant.Constant;
import com.prirator.suitcase.business.map.activity.MapActivity;
import com.prirator.suitcase.business.pub.pubactivity.FragmentActivityWithTitle;
import com.prirator.suitcase.business.pub.pubfragment.CommonFragment;
import com.prirator.suitcase.business.pub.pubmanager.DBManagerWithUser;
import com.prirator.suitcase.business.pub.pubview.PointView;
import com.prirator.suitcase.common.util.DpPxUtil;
import com.prirator.suitcase.common.util.ImageManager;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.suitcase.common.util.TelUtil;
import com.prirator.suitcase.common.util.TextUtil;
import com.prirator.suitcase.common.util.ThreadUtils;
import com.prirator.xyzInsurance.utils.ToastUtil;
import com.squareup.picasso.Picasso;

public class HotelDetailFragment extends CommonFragment implements View.OnClickListener {
	Bitmap photo;
	HoteledItem item;

	ImageView hotel_photo;
	TextView hotel_page_hotel_name;
	TextView hotel_page_hotel_phone;
	TextView hotel_page_hotel_phone2;
	ImageView hotel_page_hotel_call;
	TextView hotel_page_hotel_address;
	TextView hotel_page_hotel_price_moneymark;
	TextView hotel_page_hotel_price;
	TextView hotel_page_hotel_currency;
	TextView hotel_page_hotel_roomnum;
	PointView hotel_page_pointView;
	
	View hotel_page_address_zone;
	View hotel_page_price_zone;
	
	int photoNumber;
	int photoPos;
	
	/**
	 * item must not be null, because initView, onClick and the handler all read its fields without
	 * checks.
	 */
	public HotelDetailFragment(HoteledItem item) {
		this.item = item;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.hotel_page_fragment_detail, container, false);
		return v;
	}

	/**
	 * Views are found through getActivity().findViewById, so initView can only run here, after the
	 * fragment's layout is attached to the activity.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();

	}

	private void initTitle() {
		// The host must be a FragmentActivityWithTitle, or this cast throws ClassCastException.
		FragmentActivityWithTitle activity = (FragmentActivityWithTitle) getActivity();
		activity.suitcase_title.setVisibility(View.VISIBLE);
		activity.suitcase_title_back.setOnClickListener(this);

		activity.suitcase_title_right_action.setEnabled(true);
		activity.suitcase_title_right_action.setVisibility(View.VISIBLE);
		activity.suitcase_title_right_action.setImageResource(R.drawable.title_edit_bg);
		activity.suitcase_title_right_action.setOnClickListener(this);
		activity.suitcase_title_second_right_action.setVisibility(View.VISIBLE);
		activity.suitcase_title_second_right_action.setImageResource(R.drawable.title_delete_bg);
		activity.suitcase_title_second_right_action.setOnClickListener(this);
	}

	private void initView() {
		initTitle();

		hotel_photo = (ImageView) getActivity().findViewById(R.id.hotel_photo);
		hotel_page_pointView = (PointView) getActivity().findViewById(R.id.hotel_page_pointView);
		if (!StringUtils.isNull(item.imgPath)){
			// photoNumber is the count of comma-separated paths, so "a.jpg,b.jpg" gives 2;
			// String.split drops trailing empty entries.
			photoNumber = item.imgPath.split(",").length;
			photoPos = 0;
			// The first message goes out at once, and the handler then reschedules itself for each
			// later photo.
			mHandler.sendEmptyMessage(Constant.Constants.DISPLAY_PHOTO);
		}else {
			hotel_page_pointView.setVisibility(View.GONE);
			Picasso.with(getActivity()).load(R.mipmap.hotel_default).into(hotel_photo);
		}

		hotel_page_hotel_name = (TextView) getActivity().findViewById(R.id.hotel_page_hotel_name);
		hotel_page_hotel_name.setText(item.name);

		hotel_page_hotel_phone = (TextView) getActivity().findViewById(R.id.hotel_page_hotel_phone);
		hotel_page_hotel_phone2 = (TextView) getActivity().findViewById(R.id.hotel_page_hotel_phone2);
		// Both numbers empty shows a placeholder; exactly one puts that number in the first view
		// and hides the second; both fills each view.
		if(StringUtils.isNull(item.phone1)&&StringUtils.isNull(item.phone2)){
			hotel_page_hotel_phone.setText(getString(R.string.no_write));
			hotel_page_hotel_phone2.setVisibility(View.GONE);
		}else if(StringUtils.isNull(item.phone1)||StringUtils.isNull(item.phone2)){
			if (!StringUtils.isNull(item.phone1)){
				hotel_page_hotel_phone.setText(item.phone1);
			}else {
				hotel_page_hotel_phone.setText(item.phone2);
			}
			hotel_page_hotel_phone2.setVisibility(View.GONE);
		}else{
			hotel_page_hotel_phone.setText(item.phone1);
			hotel_page_hotel_phone2.setText(item.phone2);
		}

		hotel_page_hotel_call = (ImageView) getActivity().findViewById(R.id.hotel_page_hotel_call);
		// With no number at all the icon turns grey and gets no listener, so onClick sees this id
		// only when at least one number exists.
		if(StringUtils.isNull(item.phone1)&&StringUtils.isNull(item.phone2)){
			hotel_page_hotel_call.setImageResource(R.mipmap.phone_gray_img);
		}else {
			hotel_page_hotel_call.setOnClickListener(this);
		}

		hotel_page_address_zone = getActivity().findViewById(R.id.hotel_page_address_zone);
		if (!StringUtils.isNull(item.address)) {
			hotel_page_hotel_address = (TextView) getActivity().findViewById(R.id.hotel_page_hotel_address);
			hotel_page_hotel_address.setText(item.address);
		}else{
			hotel_page_address_zone.setVisibility(View.GONE);
		}

		hotel_page_price_zone = getActivity().findViewById(R.id.hotel_page_price_zone);
		// The price zone is hidden only when the price string is exactly "0.00" or the room count
		// is 0; a price such as "0" still shows.
		if ("0.00".equals(item.getPrice())||item.getRoomNum()==0) {
			hotel_page_price_zone.setVisibility(View.GONE);
		}else {
			hotel_page_hotel_price_moneymark = (TextView) getActivity().findViewById(R.id.hotel_page_hotel_price_moneymark);
			hotel_page_hotel_price_moneymark.setText(item.moneyMark);
			hotel_page_hotel_price = (TextView) getActivity().findViewById(R.id.hotel_page_hotel_price);
			hotel_page_hotel_price.setText(TextUtil.getString(getActivity(), item.getPrice(), R.style.account_page_moneylist_small_txt_size, R.style.account_page_moneylist_txt_size_12));
			hotel_page_hotel_currency = (TextView) getActivity().findViewById(R.id.hotel_page_hotel_currency);
			hotel_page_hotel_currency.setText(item.currencyName);
			hotel_page_hotel_roomnum= (TextView) getActivity().findViewById(R.id.hotel_page_hotel_roomnum);
			hotel_page_hotel_roomnum.setText(item.getRoomNumStr());
		}

			// equals is called on these values below, so both getters must return non-null
			// strings.
			String latitude = item.getLatitude();
		String longitude = item.getLongitude();
		// Unset coordinates fall back to a default point, which the map button treats as unsupported
		if (latitude.equals("200") && longitude.equals("200")){
			longitude = 	"116.404";
			latitude = "39.915";
		}

		// s is "latitude,longitude", for example "39.915,116.404" after the fallback above.
		final String s = latitude + "," + longitude;
		((TextView) getActivity().findViewById(R.id.hotel_goto_map_button)).setOnClickListener(view-> {
					// Any item whose coordinates produce this exact string gets the toast, even if
					// it was saved with these values rather than "200".
					if (("39.915,116.404").equals(s)) {
						ToastUtil.showToast(getActivity(), "不支持境外酒店地图查看");
						return;
					}
					Intent intent = new Intent(getActivity(), MapActivity.class);
					intent.putExtra("position", s);
					startActivity(intent);
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.suitcase_title_back: {
				onBack();
			}
			break;
			case R.id.suitcase_title_right_action:
				((HotelActivity) getActivity()).gotoEditFragment(1, item);
				break;

			case R.id.suitcase_title_second_right_action:
				showDialog();
				break;
			case R.id.hotel_page_hotel_call:
				// With two numbers the user picks one in EmergencyRescuePhoneNumActivity, which
				// receives them as the "phones" extra. Otherwise exactly one number is set here,
				// since the listener is only attached when one exists, so only one of the two
				// calls below runs.
				if(!StringUtils.isNull(item.phone1)&&!StringUtils.isNull(item.phone2)){
					String[] phones = new String[]{item.phone1,item.phone2};
					Intent intent = new Intent();
					intent.setClass(getActivity(), EmergencyRescuePhoneNumActivity.class);
					intent.putExtra("phones",phones);
					getActivity().startActivity(intent);
				}else{
					if (!StringUtils.isNull(item.phone1)){
						TelUtil.callHotline(getActivity(),item.phone1);
					}
					if (!StringUtils.isNull(item.phone2)){
						TelUtil.callHotline(getActivity(),item.phone2);
					}
				}
				break;
			default:
				break;
		}

	}

	public void showDialog() {
		// Builds a confirmation dialog: cancel only dismisses it, and confirm deletes the item and
		// leaves the detail screen.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.travel_page_delete_member_dialog, null);
		final Dialog dlg = new Dialog(getActivity(), R.style.CustomDialog);
		dlg.show();
		View cancel = view.findViewById(R.id.travel_page_add_member_cancel);
		View sure = view.findViewById(R.id.travel_page_add_member_sure);
		TextView text = (TextView) view.findViewById(R.id.delete_txt);
		text.setText("确定删除该酒店？");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The delete runs on a worker thread, and the navigation below does not wait for
				// it, so the entrance screen can appear before the row is gone.
				ThreadUtils.execute(new Runnable() {

					@Override
					public void run() {
						DBManagerWithUser.getInstance(DBManagerWithUser.TA_HOTEL).delete("TB_Hoteled", item);
					}
				});
				((HotelActivity) getActivity()).gotoEntranceFragment(1);
				dlg.dismiss();
			}
		});
		// The content view is set on the window after show(), and the width is then fixed at 265
		// dp turned into pixels for this device.
		Window window = dlg.getWindow();
		window.setContentView(view);
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = DpPxUtil.dip2px(getActivity(), 265);
		window.setAttributes(params);
	}

	/**
	 * Hands the current item to the host's callback and returns false.
	 */
	@Override
	public boolean onBack() {
		((HotelActivity) getActivity()).callback(item);
		return false;
	}

	@Override
	public void onDestroy() {
		// Without this, the self-rescheduling message would keep firing after destroy and touch
		// the activity and views.
		mHandler.removeMessages(Constant.Constants.DISPLAY_PHOTO);
		super.onDestroy();
	}

	/**
	 * A no-argument Handler is bound to the looper of the thread that builds the fragment, so
	 * messages run on that thread.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 每隔2秒钟切换一张图片
			if (msg.what == Constant.Constants.DISPLAY_PHOTO) {
				// The previous bitmap is recycled before the next one loads, so at most one
				// decoded photo is held.
				if (photo!=null){
					photo.recycle();
					photo = null;
				}
				// If photoPos is out of range, index 0 is used instead.
				photo = ImageManager.from(getActivity()).getBitmapByLocalFile(item.imgPath.split(",")[photoPos>=photoNumber?0:photoPos]);
				hotel_photo.setImageBitmap(photo);
				// The dot indicator appears only when there is more than one photo, and it marks
				// the index just shown.
				if (photoNumber>1){
					hotel_page_pointView.setPointNum(photoNumber);
					hotel_page_pointView.setVisibility(View.VISIBLE);
					hotel_page_pointView.setCurrentPoint(photoPos>=photoNumber?0:photoPos);
				}

				// With 3 photos, photoPos runs 0, 1, 2, 0, 1, and so on.
				if (photoPos == photoNumber-1){
					photoPos = 0;
				}else {
					photoPos ++;
				}

				// Each pass schedules the next one 2000 ms later, and this repeats until onDestroy
				// removes the message.
				mHandler.sendEmptyMessageDelayed(Constant.Constants.DISPLAY_PHOTO, 2000);
			}
		}
	};

}
