/*
 * Shows each note reminder as a list row with its remark, a date label and a two-part on/off
 * switch, and saves switch changes. getView reuses or inflates the row, puts the row's holder and
 * item into shared fields, and initSwitch then reads those fields to set the label and the switch
 * backgrounds from onOff. A tap on either half flips onOff at once and redraws the list, then asks
 * for the WRITE_SETTINGS permission. If it is granted, the hosting NoteWarnActivity saves the
 * alarm and the row in TB_NoteWarn is updated by id; if it is refused, the flip is undone.
 */
package com.prirator.suitcase.business.notewarn.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.business.notewarn.activity.NoteWarnActivity;
import com.prirator.suitcase.business.notewarn.bean.NoteWarnItem;
import com.prirator.suitcase.business.pub.pubmanager.DBManagerWithUser;
import com.prirator.xyzInsurance.utils.PermissionUtils;

import java.util.List;

public class NoteWarnListAdapter extends ArrayAdapter<NoteWarnItem> implements View.OnClickListener {

	/**
	 * Kept only to read the suffix string appended to the date label.
	 */
	private Resources res;

	/**
	 * Holder of the row being bound; getView sets it and initSwitch reads it right afterwards.
	 */
	private ViewHolder holder;

	/**
	 * Item of the row being bound, and also the last tapped item, since onClick reassigns it too.
	 */
	private NoteWarnItem item;

	public NoteWarnListAdapter(final Context context, final List<NoteWarnItem> activityList) {
		// Resource id 0 is fine here because getView inflates its own layout and the base class
		// never does.
		super(context, 0, activityList);

		res = context.getResources();
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		// A new row is inflated only when there is no recycled view; its holder is cached in the
		// view tag so later binds skip findViewById.
		if (null == convertView) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.notewarn_page_listview_item,
					null);
			holder = new ViewHolder();
			holder.notewarn_page_listitem_remark = (TextView) convertView
					.findViewById(R.id.notewarn_page_listitem_remark);
			holder.notewarn_page_listitem_date = (TextView) convertView
					.findViewById(R.id.notewarn_page_listitem_date);
			holder.switch_on = (TextView) convertView.findViewById(R.id.switch_on);
			holder.switch_off = (TextView) convertView.findViewById(R.id.switch_off);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		item = getItem(position);

		// The listener and tag are set on every bind because a recycled row may still carry
		// another position's item.
		holder.switch_on.setOnClickListener(this);
		holder.switch_off.setOnClickListener(this);
		holder.switch_on.setTag(item);
		holder.switch_off.setTag(item);

		holder.notewarn_page_listitem_remark.setText(item.remark);
		initSwitch(holder.switch_on);
		return convertView;
	}

	private void initSwitch(View view) {
		// An onOff of 0 means off: the label shows fixed text and the two switch halves take the
		// opposite pair of backgrounds from the on state.
		if (item.onOff == 0) {
			holder.notewarn_page_listitem_date.setText("不提醒");
			holder.switch_on.setBackgroundResource(R.drawable.corner_angle_one_color_cccccc_left_bg);
			holder.switch_off.setBackgroundResource(R.drawable.corner_angle_one_color_ec603d_right_bg);
		} else {
			// The date is shown from just after its first "/", so "A/B/C" becomes "B/C"; with no
			// "/", indexOf gives -1 and the whole string is kept.
			holder.notewarn_page_listitem_date.setText(item.noteWarnDate.substring(item.noteWarnDate
					.indexOf("/") + 1) + "   " + item.noteWarnTime + " "
					+ res.getString(R.string.notewarn_page_warn));
			holder.switch_on.setBackgroundResource(R.drawable.corner_angle_one_color_ec603d_left_bg);
			holder.switch_off.setBackgroundResource(R.drawable.corner_angle_one_color_cccccc_right_bg);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.switch_on:
				item = (NoteWarnItem) v.getTag();
				// A final local copy is needed by the anonymous listener, and it stays tied to
				// this tap even if a later bind overwrites the item field.
				final NoteWarnItem onItem = item;
				// A tap on the half that is already selected does nothing.
				if (item.onOff == 0) {
					// The change is shown before the permission result arrives; onFailed puts it
					// back.
					item.onOff = 1;
					notifyDataSetChanged();
					PermissionUtils.applicationPermissions(getContext(), new PermissionUtils.PermissionListener(){
						@Override
						public void onSuccess(Context context) {
							((NoteWarnActivity) getContext()).saveAlarm(onItem);
							// This runs after saveAlarm, so the alarmId stored is the item's value
							// after that call.
							ContentValues values = new ContentValues();
							values.put("onOff", onItem.onOff);
							values.put("alarmId", onItem.alarmId);
							DBManagerWithUser.getInstance(DBManagerWithUser.TA_NOTE).updateNoUserId("TB_NoteWarn",
									values, "id=" + onItem.id, null);
						}

						@Override
						public void onFailed(Context context) {
							// Undoes the early flip so the row shows the stored state again.
							onItem.onOff = 0;
							notifyDataSetChanged();
						}
					}, "android.permission.WRITE_SETTINGS");
				}
				break;
			case R.id.switch_off:
				item = (NoteWarnItem) v.getTag();
				final NoteWarnItem offItem = item;
				// Mirrors the switch_on case with the states reversed.
				if (item.onOff == 1) {
					//取消勾选
					item.onOff = 0;
					notifyDataSetChanged();
					PermissionUtils.applicationPermissions(getContext(), new PermissionUtils.PermissionListener(){
						@Override
						public void onSuccess(Context context) {
							((NoteWarnActivity) getContext()).saveAlarm(offItem);
							ContentValues values = new ContentValues();
							values.put("onOff", offItem.onOff);
							values.put("alarmId", offItem.alarmId);
							DBManagerWithUser.getInstance(DBManagerWithUser.TA_NOTE).updateNoUserId("TB_NoteWarn",
									values, "id=" + offItem.id, null);
						}

						@Override
						public void onFailed(Context context) {
							offItem.onOff = 1;
							notifyDataSetChanged();
						}
					}, "android.permission.WRITE_SETTINGS");
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Caches the four row views looked up once per inflated row.
	 */
	private class ViewHolder {
		TextView notewarn_page_listitem_remark, notewarn_page_listitem_date, switch_on, switch_off;
	}

}
