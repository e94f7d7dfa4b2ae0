package com.prirator.suitcase.business.notewarn.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.os.Parcel;

import com.prirator.suitcase.business.MyApplication;

/**
 * Stores the note reminder alarms in their own small database and keeps the earliest enabled
 * future alarm scheduled with AlarmManager; when it goes off, AlarmReceiver gets the alarm as raw
 * parcel bytes ("intent.extra.alarm_raw").
 */
public class Alarms {

    /** Extra AlarmReceiver reads the firing alarm from. */
    public static final String ALARM_RAW_DATA = "intent.extra.alarm_raw";

    private static final String PREFERENCES = "AlarmClock";
    private static final String PREF_SNOOZE_ID = "snooze_id";
    private static final String PREF_SNOOZE_TIME = "snooze_time";
    private static final String PREF_NOTIFICATION_ID = "notification_id";

    private static final String TABLE = "alarms";

    private static AlarmDatabaseHelper dbHelper;

    /**
     * Stores a new alarm, gives it its id and reschedules.
     * @return the time the alarm goes off
     */
    public static long addAlarm(Context context, Alarm alarm) {
        long rowId = getDatabase(context).insert(TABLE, null, createContentValues(alarm));
        alarm.id = (int) rowId;
        setNextAlert(context);
        return alarm.time;
    }

    /**
     * Updates a stored alarm and reschedules.
     * @return the time the alarm goes off
     */
    public static long setAlarm(Context context, Alarm alarm) {
        getDatabase(context).update(TABLE, createContentValues(alarm), Alarm.Columns._ID + "=?",
                new String[] { String.valueOf(alarm.id) });
        setNextAlert(context);
        return alarm.time;
    }

    /**
     * Removes an alarm; -1 (never stored) does nothing.
     */
    public static void deleteAlarm(Context context, int alarmId) {
        if (alarmId == -1) {
            return;
        }
        disableSnoozeAlert(context, alarmId);
        getDatabase(context).delete(TABLE, Alarm.Columns._ID + "=?", new String[] { String.valueOf(alarmId) });
        setNextAlert(context);
    }

    /**
     * Turns one alarm on or off and reschedules.
     */
    public static void enableAlarm(Context context, int id, boolean enabled) {
        ContentValues values = new ContentValues(1);
        values.put(Alarm.Columns.ENABLED, enabled ? 1 : 0);
        getDatabase(context).update(TABLE, values, Alarm.Columns._ID + "=?", new String[] { String.valueOf(id) });
        setNextAlert(context);
    }

    /**
     * All stored alarms, by time. The resolver is not needed: the alarms live in the app's own
     * database.
     */
    public static Cursor getAlarmsCursor(ContentResolver contentResolver) {
        return getDatabase(MyApplication.getInstance()).query(TABLE, Alarm.Columns.ALARM_QUERY_COLUMNS, null, null,
                null, null, Alarm.Columns.ALARM_TIME + " ASC");
    }

    /**
     * Schedules the earliest enabled alarm still to come, or cancels the schedule when there is
     * none.
     */
    public static void setNextAlert(Context context) {
        Alarm next = null;
        long now = System.currentTimeMillis();
        Cursor cursor = getDatabase(context).query(TABLE, Alarm.Columns.ALARM_QUERY_COLUMNS,
                Alarm.Columns.ENABLED + "=1 AND " + Alarm.Columns.ALARM_TIME + ">?",
                new String[] { String.valueOf(now) }, null, null, Alarm.Columns.ALARM_TIME + " ASC", "1");
        try {
            if (cursor.moveToFirst()) {
                next = new Alarm(cursor);
            }
        } finally {
            cursor.close();
        }

        if (next != null) {
            enableAlert(context, next);
        } else {
            disableAlert(context);
        }
    }

    /**
     * Clears a snooze recorded for the given alarm.
     */
    public static void disableSnoozeAlert(Context context, int id) {
        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        if (prefs.getInt(PREF_SNOOZE_ID, -1) == id) {
            prefs.edit().remove(PREF_SNOOZE_ID).remove(PREF_SNOOZE_TIME).commit();
        }
    }

    /**
     * A new id for each reminder notification, so one does not replace another.
     */
    public static int getNotificationId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        int id = prefs.getInt(PREF_NOTIFICATION_ID, 0) + 1;
        prefs.edit().putInt(PREF_NOTIFICATION_ID, id).commit();
        return id;
    }

    private static void enableAlert(Context context, Alarm alarm) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class);
        // The alarm travels as raw bytes: a Parcelable of an app class cannot be read by the
        // system when it fills in the intent.
        Parcel out = Parcel.obtain();
        alarm.writeToParcel(out, 0);
        out.setDataPosition(0);
        intent.putExtra(ALARM_RAW_DATA, out.marshall());
        out.recycle();
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !am.canScheduleExactAlarms()) {
            am.set(AlarmManager.RTC_WAKEUP, alarm.time, sender);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            am.setExact(AlarmManager.RTC_WAKEUP, alarm.time, sender);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, alarm.time, sender);
        }
    }

    private static void disableAlert(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmReceiver.class),
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        am.cancel(sender);
    }

    private static ContentValues createContentValues(Alarm alarm) {
        ContentValues values = new ContentValues(3);
        values.put(Alarm.Columns.ENABLED, alarm.enabled ? 1 : 0);
        values.put(Alarm.Columns.ALARM_TIME, alarm.time);
        values.put(Alarm.Columns.MESSAGE, alarm.label);
        return values;
    }

    private static synchronized SQLiteDatabase getDatabase(Context context) {
        if (dbHelper == null) {
            dbHelper = new AlarmDatabaseHelper(context.getApplicationContext());
        }
        return dbHelper.getWritableDatabase();
    }

    private static class AlarmDatabaseHelper extends SQLiteOpenHelper {
        private static final String DATABASE_NAME = "alarms.db";
        private static final int DATABASE_VERSION = 1;

        AlarmDatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (" + Alarm.Columns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + Alarm.Columns.ENABLED + " INTEGER, " + Alarm.Columns.ALARM_TIME + " INTEGER, "
                    + Alarm.Columns.MESSAGE + " TEXT);");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
