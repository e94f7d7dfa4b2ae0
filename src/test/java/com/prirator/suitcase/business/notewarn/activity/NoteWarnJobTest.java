/*
 * Exercises the per-day note screen and the alarm scheduler. NoteWarnActivity is opened with a
 * DayAssistantItem extra. Notes are typed into its editor and confirmed with the title's back
 * action. They are stored in TB_NoteWarn under the day's id and read back through
 * DBManagerWithUser, newest first. A note with its reminder on schedules an AlarmManager alarm
 * whose broadcast posts a notification. The last test drives Alarms directly to check which alarm
 * gets scheduled. The main looper is idled after clicks so posted UI work runs before assertions.
 */
package com.prirator.suitcase.business.notewarn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.DayAssistantItem;
import com.prirator.suitcase.business.pub.pubmanager.DBManagerWithUser;
import com.prirator.suitcase.business.notewarn.alarm.Alarm;
import com.prirator.suitcase.business.notewarn.alarm.Alarms;
import com.prirator.suitcase.business.notewarn.bean.NoteWarnItem;
import com.prirator.suitcase.database.DBDataImpl;
import com.prirator.suitcase.testutil.TripItems;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NoteWarnJobTest {

    /** What the trip plan's note row sends (TravelHelperDayItemListAdapter). */
    private static NoteWarnActivity open(DayAssistantItem day) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoteWarnActivity.class)
                .putExtra("detail_notewarn_item", day).putExtra("detail_notewarn_pos", 0);
        // Each call builds a new activity instance. Reopening therefore shows notes read back from
        // the database rather than state kept by an earlier screen.
        return Robolectric.buildActivity(NoteWarnActivity.class, intent).setup().get();
    }

    /**
     * Fills the editor, optionally clicks the reminder switch, then presses the title's back
     * action and idles so that the saved list is redrawn before the caller asserts.
     */
    private static void write(NoteWarnActivity notes, String text, boolean remind) {
        ((EditText) notes.findViewById(R.id.notewarn_page_edittxt)).setText(text);
        if (remind) {
            notes.findViewById(R.id.switch_on).performClick();
        }
        notes.suitcase_title_back.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void writeNotesAndReminderFires() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.WRITE_SETTINGS");
        DayAssistantItem day = TripItems.firstDayOfTrip("北京", "2026/12/20");
        // Taken before the screen opens, so it is a lower bound for whatever moment the reminder
        // time is computed from.
        long before = System.currentTimeMillis();
        NoteWarnActivity notes = open(day);
        // With no notes yet, the create button opens an empty editor.
        notes.findViewById(R.id.notewarn_create_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        write(notes, "带好护照", true);
        // Back in the list, the title's right action starts another new note.
        notes.suitcase_title_right_action.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        write(notes, "买地铁卡", false);
        // a note left empty is dropped
        notes.suitcase_title_right_action.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        write(notes, "", false);

        ListView list = notes.findViewById(R.id.notewarn_page_listview);
        assertEquals(2, list.getAdapter().getCount());
        // Newest first, so the note written second is at position 0.
        assertEquals("买地铁卡", ((NoteWarnItem) list.getAdapter().getItem(0)).remark);
        // Leaving the list finishes the screen with the DayAssistantItem in the result, its notes
        // count set to the two kept notes.
        notes.suitcase_title_back.performClick();
        assertEquals(2, ((DayAssistantItem) shadowOf(notes).getResultIntent()
                .getParcelableExtra("detail_notewarn_item")).notes);

        // the reminder: ten minutes from now, the first one due, and its broadcast shows a notification
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Only the first note has a reminder, so the earliest scheduled alarm must be that one.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).peekNextScheduledAlarm();
        assertNotNull(alarm);
        // The bounds allow for time passing during the test. For example, with a run of 2 s the
        // trigger lies between the start plus 9 minutes and now plus 10 minutes.
        assertTrue(alarm.getTriggerAtMs() > before + 9 * 60 * 1000);
        assertTrue(alarm.getTriggerAtMs() <= System.currentTimeMillis() + 10 * 60 * 1000);
        // Firing delivers the alarm's intent; the idle then lets the broadcast be handled and the
        // notification be posted.
        shadowOf(am).fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("带好护照", shadowOf(shown).getContentText().toString());
        // fired and disabled: nothing left to schedule
        assertNull(shadowOf(am).peekNextScheduledAlarm());
    }

    /** Saved notes are listed; a row opens its note to edit; notes are deleted from the editor and by a long press. */
    @Test
    public void notesListedEditedAndDeleted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_SETTINGS");
        DayAssistantItem day = TripItems.firstDayOfTrip("北京", "2026/12/20");
        NoteWarnActivity notes = open(day);
        notes.findViewById(R.id.notewarn_create_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        write(notes, "带好护照", true);
        notes.suitcase_title_right_action.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        write(notes, "买地铁卡", false);

        // the notes come back when the screen is opened again: both rows drawn, newest first
        notes = open(day);
        ListView list = notes.findViewById(R.id.notewarn_page_listview);
        // getChildCount counts rows that are actually laid out, which proves both rows were drawn.
        assertEquals(2, list.getChildCount());
        assertEquals("买地铁卡", text(list.getChildAt(0), R.id.notewarn_page_listitem_remark));
        // A note without a reminder shows a fixed label where a reminder note shows its date and
        // time.
        assertEquals("不提醒", text(list.getChildAt(0), R.id.notewarn_page_listitem_date));
        // Position 1 is the older note, the one with the reminder. Its date cell must contain its
        // stored time.
        NoteWarnItem passport = (NoteWarnItem) list.getItemAtPosition(1);
        assertEquals("带好护照", text(list.getChildAt(1), R.id.notewarn_page_listitem_remark));
        assertTrue(text(list.getChildAt(1), R.id.notewarn_page_listitem_date).contains(passport.noteWarnTime));

        // a row opens its note; the text edited is saved
        list.performItemClick(list.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("买地铁卡", ((EditText) notes.findViewById(R.id.notewarn_page_edittxt)).getText().toString());
        write(notes, "买一日地铁卡", false);
        list = notes.findViewById(R.id.notewarn_page_listview);
        assertEquals("买一日地铁卡", text(list.getChildAt(0), R.id.notewarn_page_listitem_remark));
        // stored() sorts by time descending, so index 0 is the note just edited.
        assertEquals("买一日地铁卡", stored(day).get(0).remark);

        // deleted from its editor: the title's delete asks first
        list.performItemClick(list.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Inside the editor the title's right action deletes, whereas on the list it adds a note.
        notes.suitcase_title_right_action.performClick();
        confirmDelete();
        list = notes.findViewById(R.id.notewarn_page_listview);
        assertEquals(1, list.getChildCount());
        assertEquals(1, stored(day).size());

        // deleted by a long press on its row: no notes left, the entrance shows again
        View row = list.getChildAt(0);
        // A long press is simulated by hand. The DOWN event is placed on the row's vertical
        // middle, in list coordinates, since getTop is relative to the list.
        long t = SystemClock.uptimeMillis();
        float x = row.getWidth() / 4f, y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Idling past the tap timeout plus the long-press timeout, plus 100 ms of margin, lets the
        // long-press callback run while the finger is still down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100));
        // CANCEL ends the gesture without producing a click, so only the long press acts.
        list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, x, y, 0));
        confirmDelete();
        assertEquals(0, stored(day).size());
        // With no notes left, the create button is found on the screen again.
        assertNotNull(notes.findViewById(R.id.notewarn_create_btn));
    }

    /** A note opened from its reminder (AlarmReceiver's extra) and edited keeps the trip day it was written for. */
    @Test
    public void noteOpenedFromItsReminderKeepsItsDay() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_SETTINGS");
        // The day is never saved. Only its id is used, to link the note to it.
        DayAssistantItem day = new DayAssistantItem();
        day.id = 4711;
        NoteWarnItem note = new NoteWarnItem();
        note.dayId = day.id;
        note.tripDay = 3;
        note.remark = "带好护照";
        note.noteWarnDate = "2026/12/22";
        note.noteWarnTime = "08:00";
        DBDataImpl.getInstance().insert("TB_NoteWarn", note);
        Intent fromReminder = new Intent(RuntimeEnvironment.getApplication(), NoteWarnActivity.class)
                .putExtra("rec_to_main_itemid", storedOfDay(day).id);
        NoteWarnActivity notes = Robolectric.buildActivity(NoteWarnActivity.class, fromReminder).setup().get();
        assertEquals("带好护照", ((EditText) notes.findViewById(R.id.notewarn_page_edittxt)).getText().toString());
        write(notes, "带好护照和签证", false);
        assertEquals("带好护照和签证", storedOfDay(day).remark);
        // The edit must not reset the trip day stored with the note.
        assertEquals(3, storedOfDay(day).tripDay);
    }

    /** The one note of a day, read as NoteWarnActivity reads the note of a reminder. */
    private static NoteWarnItem storedOfDay(DayAssistantItem day) {
        // The where clause is built from the day's id. The assertion also proves there is exactly
        // one row for that day.
        List<?> rows = DBManagerWithUser.getInstance(DBManagerWithUser.TA_NOTE).selectNoUserId("TB_NoteWarn", "dayId=" + day.id, null, NoteWarnItem.class);
        assertEquals(1, rows.size());
        return (NoteWarnItem) rows.get(0);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private static List<NoteWarnItem> stored(DayAssistantItem day) {
        // The query returns a list of a wider type, so it is cast through List<?>. The rows are
        // ordered newest first, as the screen lists them.
        return (List<NoteWarnItem>) (List<?>) DBManagerWithUser.getInstance(DBManagerWithUser.TA_NOTE).selectNoUserId("TB_NoteWarn", null,
                "dayId=?", new String[] {String.valueOf(day.id)}, "time desc", null, NoteWarnItem.class);
    }

    private static void confirmDelete() {
        // Confirms the latest dialog by clicking its sure button. The idle lets the deletion and
        // redraw run, and the dialog must be closed afterwards.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.travel_page_add_member_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void alarmsScheduleTheEarliestEnabledFutureOne() {
        Application app = RuntimeEnvironment.getApplication();
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Four alarms are built: one in the past, one disabled, and two enabled future ones at +1
        // h and +10 min. Only the enabled future alarm due first should be scheduled.
        long now = System.currentTimeMillis();
        Alarm past = alarm(now - 60000, true);
        Alarm off = alarm(now + 60000, false);
        Alarm later = alarm(now + 3600000, true);
        Alarm sooner = alarm(now + 600000, true);
        for (Alarm a : new Alarm[] {past, off, later, sooner}) {
            // The soonest alarm is added last, so scheduling cannot just follow the order of
            // insertion.
            Alarms.addAlarm(app, a);
        }
        assertEquals(sooner.time, shadowOf(am).peekNextScheduledAlarm().getTriggerAtMs());
        Alarms.deleteAlarm(app, sooner.id);
        // After the sooner alarm is deleted, the +1 h alarm is next; the past and disabled ones
        // are still skipped.
        assertEquals(later.time, shadowOf(am).peekNextScheduledAlarm().getTriggerAtMs());
        Alarms.enableAlarm(app, later.id, false);
        // Once that alarm is disabled too, no enabled future alarm remains and nothing is
        // scheduled.
        assertNull(shadowOf(am).peekNextScheduledAlarm());
    }

    /**
     * Builds an alarm with only its time, enabled flag and label set; its id is left unset here.
     */
    private static Alarm alarm(long time, boolean enabled) {
        Alarm a = new Alarm();
        a.time = time;
        a.enabled = enabled;
        a.label = "remind";
        return a;
    }
}
