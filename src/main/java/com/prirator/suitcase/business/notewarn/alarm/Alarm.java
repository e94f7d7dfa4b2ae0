package com.prirator.suitcase.business.notewarn.alarm;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One note reminder alarm: a single moment (time, in milliseconds) with an on/off flag and the
 * note text as label. Stored by Alarms; travels to AlarmReceiver as raw parcel bytes.
 */
public class Alarm implements Parcelable {

    /**
     * Table columns, in the order getAlarmsCursor returns them.
     */
    public static final class Columns {
        public static final String _ID = "_id";
        public static final String ENABLED = "enabled";
        public static final String ALARM_TIME = "alarmtime";
        public static final String MESSAGE = "message";

        public static final String[] ALARM_QUERY_COLUMNS = { _ID, ENABLED, ALARM_TIME, MESSAGE };

        public static final int ALARM_ID_INDEX = 0;
        public static final int ALARM_ENABLED_INDEX = 1;
        public static final int ALARM_TIME_INDEX = 2;
        public static final int ALARM_MESSAGE_INDEX = 3;
    }

    /** -1 until Alarms.addAlarm stores it. */
    public int id = -1;
    public boolean enabled;
    public long time;
    public String label;

    public Alarm() {
    }

    /**
     * Reads the current row of a cursor from Alarms.getAlarmsCursor.
     */
    public Alarm(Cursor c) {
        id = c.getInt(Columns.ALARM_ID_INDEX);
        enabled = c.getInt(Columns.ALARM_ENABLED_INDEX) == 1;
        time = c.getLong(Columns.ALARM_TIME_INDEX);
        label = c.getString(Columns.ALARM_MESSAGE_INDEX);
    }

    public Alarm(Parcel p) {
        id = p.readInt();
        enabled = p.readInt() == 1;
        time = p.readLong();
        label = p.readString();
    }

    public static final Creator<Alarm> CREATOR = new Creator<Alarm>() {
        public Alarm createFromParcel(Parcel p) {
            return new Alarm(p);
        }

        public Alarm[] newArray(int size) {
            return new Alarm[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel p, int flags) {
        p.writeInt(id);
        p.writeInt(enabled ? 1 : 0);
        p.writeLong(time);
        p.writeString(label);
    }
}
