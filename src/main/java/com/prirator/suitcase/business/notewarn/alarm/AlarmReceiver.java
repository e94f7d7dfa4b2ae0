/*
 * Handles a fired note alarm broadcast. It rebuilds the Alarm from raw parcel bytes in the intent,
 * clears any snooze and disables that alarm. It then looks up the TB_NoteWarn row with the same
 * alarmId and posts a notification that opens NoteWarnActivity for that item. If no Alarm can be
 * rebuilt, it only reschedules the next alert and returns.
 */
package com.prirator.suitcase.business.notewarn.alarm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.Module;
import com.prirator.suitcase.business.notewarn.activity.NoteWarnActivity;
import com.prirator.suitcase.business.notewarn.bean.NoteWarnItem;
import com.prirator.suitcase.database.DBDataImpl;

import java.util.ArrayList;

/**
 * Shows a notification for the note reminder whose alarm fired.
 */
public class AlarmReceiver extends BroadcastReceiver
{
    
    private static final int STALE_WINDOW = 30*60*1000;

    @Override 
    public void onReceive(Context context, Intent intent)
    {
        // The alarm travels as marshalled Parcel bytes rather than as a Parcelable extra.
        byte[] data = intent.getByteArrayExtra("intent.extra.alarm_raw");
        Alarm alarm = null;
        
        // Figure out which alarm is firing.
        if (data != null) {
            Parcel in = Parcel.obtain();
            in.unmarshall(data, 0, data.length);
            // unmarshall leaves the read position at the end of the data, so it must be reset
            // before reading.
            in.setDataPosition(0);
            alarm = Alarm.CREATOR.createFromParcel(in);
        }

        // If the alarm is null, then just return and assume the alarm has already been disabled.
        if (alarm == null) {
        	// No alarm to handle, so only the next pending alert is scheduled.
        	Alarms.setNextAlert(context);
            return;
        }

        // Disable the snooze alert if necessary.
        Alarms.disableSnoozeAlert(context, alarm.id);

        // Disable this alarm.
        Alarms.enableAlarm(context, alarm.id, false);
        // Show a notification for the matching note reminder.
        if(alarm!=null){
		    // A notification is posted only when exactly one row matches; zero or several matches
		    // post nothing.
		    ArrayList<Module> list=DBDataImpl.getInstance().select("TB_NoteWarn", "alarmId="+alarm.id, null, NoteWarnItem.class);
		    if(list.size()==1){
		    	NoteWarnItem item=(NoteWarnItem) list.get(0);
		    	NotificationManager nm=(NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
				Intent noteWarnIntent = new Intent(context, NoteWarnActivity.class);
				// CLEAR_TOP reuses an existing NoteWarnActivity and closes the activities above
				// it.
				noteWarnIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				noteWarnIntent.putExtra("rec_to_main_itemid", item.id);
				Notification.Builder nBuilder=new Notification.Builder(context);
				// With request code 0 and FLAG_UPDATE_CURRENT, an existing matching PendingIntent
				// gets this item's extras.
				nBuilder.setContentIntent(PendingIntent
								.getActivity(context, 0, noteWarnIntent,
										PendingIntent.FLAG_UPDATE_CURRENT))
					.setSmallIcon(R.drawable.app_icon).setWhen(System.currentTimeMillis())
					.setAutoCancel(true)
					.setContentTitle("您有一条笔记提醒")
					.setContentText(item.remark.length()>10?item.remark.substring(0, 10)+"...":item.remark);
				Notification notification = nBuilder.getNotification();
			
				// The notification id comes from Alarms.getNotificationId.
				nm.notify(Alarms.getNotificationId(context), notification);
		    }
        }
    }
}
