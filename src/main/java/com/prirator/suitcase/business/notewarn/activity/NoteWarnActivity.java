/*
 * Manages the notes of one trip day by swapping three fragments in one container: a note list, an
 * empty-state entrance and an editor for a new or saved note. onCreate finds the day either from a
 * parcelled DayAssistantItem or from a single note id. getView then loads that day's TB_NoteWarn
 * rows into items, the list shared with NoteWarnListFragment. Leaving the editor goes through
 * saveNote, which inserts, updates or deletes the row and schedules or removes its alarm, then
 * shows the list or the entrance. The title icon and text follow the shown fragment, and leaving
 * the list returns RESULT_OK with the note count set on item.
 */
package com.prirator.suitcase.business.notewarn.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.DayAssistantItem;
import com.prirator.suitcase.bean.db.Module;
import com.prirator.suitcase.business.notewarn.alarm.Alarm;
import com.prirator.suitcase.business.notewarn.alarm.Alarms;
import com.prirator.suitcase.business.notewarn.bean.NoteWarnItem;
import com.prirator.suitcase.business.notewarn.fragment.CreateNotewarnEntranceFragment;
import com.prirator.suitcase.business.notewarn.fragment.CreateNotewarnFragment;
import com.prirator.suitcase.business.notewarn.fragment.NoteWarnListFragment;
import com.prirator.suitcase.business.pub.pubactivity.FragmentActivityWithTitle;
import com.prirator.suitcase.business.pub.pubmanager.DBManagerWithUser;
import com.prirator.suitcase.common.util.DpPxUtil;
import com.prirator.suitcase.common.util.ImageManager;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.xyzInsurance.utils.XYZUtils;
import com.prirator.suitcase.database.DBDataImpl;
import com.prirator.xyzInsurance.utils.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

public class NoteWarnActivity extends FragmentActivityWithTitle implements OnClickListener,
        CreateNotewarnEntranceFragment.onAddNoteWarnListener {

    FragmentTransaction fragmentTransaction;
    DayAssistantItem item;
    NoteWarnItem noticeItem;
    /**
     * Holds the day's notes newest first. The same list object is passed to each
     * NoteWarnListFragment, so it is changed in place and never reassigned.
     */
    ArrayList<NoteWarnItem> items = new ArrayList<NoteWarnItem>();
    int notewarn_page_fragmentfather = R.id.notewarn_page_fragmentfather;
    Intent intent;
    ImageManager imManager;
    /**
     * Set only when the activity opens on one note id. getView reads and clears it, so the editor
     * added in onCreate stays and no list or entrance is added.
     */
    boolean isFromNoti = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.note_warn_page);
        intent = getIntent();
        if (intent != null && intent.getParcelableExtra("detail_notewarn_item") != null) {
            item = (DayAssistantItem) intent.getParcelableExtra("detail_notewarn_item");
        } else if (intent != null && intent.getIntExtra("rec_to_main_itemid", -1) != -1) {
            // Loads that single row. Any row count other than one leaves item null, and the
            // activity finishes below.
            List<Module> p = DBManagerWithUser.getInstance(DBManagerWithUser.TA_NOTE)
                    .selectNoUserId("TB_NoteWarn",
                            "id=" + intent.getIntExtra("rec_to_main_itemid", -1), null,
                            NoteWarnItem.class);
            if (p.size() == 1) {
                noticeItem = (NoteWarnItem) p.get(0);
                // Title listeners are set before the editor is added, so gotOCreateFragment can
                // then retitle for the loaded note.
                initTitle();
                gotOCreateFragment(0, noticeItem);
                // This DayAssistantItem carries only the note's dayId. Its other fields keep their
                // defaults, and saveNote copies tripDay and helperServerId from it into new notes.
                item = new DayAssistantItem();
                item.id = noticeItem.dayId;
                isFromNoti = true;
            }
        }
        if (item == null) {
            finish();
            return;
        }
        getView();
    }

    private void initTitle() {
        getView(R.string.travelassistant_detail_page_listview_note);
        suitcase_title_back.setOnClickListener(this);

        // 设置右侧控件样式
        suitcase_title_right_action.setImageResource(R.drawable.account_assistant_page_title_action_bg);
        suitcase_title_right_action.setOnClickListener(this);
    }

    /**
     * A null item or a negative id marks a note not yet inserted, so the title shows the finish
     * icon. A saved note gets the delete icon, matching onClick, which opens the delete dialog in
     * that case.
     */
    private void initTitle(NoteWarnItem item) {
        // 设置右侧控件样式,以及动作
        if (item == null || (item != null && item.id < 0)) {
            suitcase_title_right_action.setImageResource(R.drawable.travel_page_title_finish_bg);
            suitcase_title_txt_id.setText(R.string.notewarn_page_add_note);
        } else {
            suitcase_title_right_action.setImageResource(R.drawable.title_delete_bg);
            suitcase_title_txt_id.setText(R.string.notewarn_page_note_detail);
        }
    }

    InputMethodManager imm = null;

    private void getView() {
        initTitle();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Rows are read newest first by time, which matches saveNote putting each new note at
        // index 0.
        List<Module> notewarnList = DBManagerWithUser.getInstance(DBManagerWithUser.TA_NOTE)
                .selectNoUserId("TB_NoteWarn", null, "dayId=" + item.id, null,
                        "time desc", null, NoteWarnItem.class);
        int size = notewarnList.size();
        // Cleared and refilled, not replaced, so fragments holding this list see the reload.
        items.clear();
        for (int i = 0; i < size; i++) {
            items.add((NoteWarnItem) notewarnList.get(i));
        }
        if (isFromNoti) {
            isFromNoti = false;
            initTitle(noticeItem);
        } else {
            if (size > 0) {
                // Flag 0 adds the fragment, since the container is still empty on first load.
                gotoListFragment(0);
            } else {
                gotoEntranceFragment(0);
            }
        }
    }

    /**
     * 切入到ListFragment
     */
    public void gotoListFragment(int flag) {
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Flag 0 adds into the container; any other value replaces whatever fragment is there.
        if (flag == 0) {
            fragmentTransaction.add(notewarn_page_fragmentfather, new NoteWarnListFragment(items));
        } else {
            fragmentTransaction.replace(notewarn_page_fragmentfather, new NoteWarnListFragment(items));
        }
        fragmentTransaction.commit();
        initTitle();
    }

    /**
     * 切入到EntranceFragment
     */
    public void gotoEntranceFragment(int flag) {
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (flag == 0) {
            fragmentTransaction.add(notewarn_page_fragmentfather, new CreateNotewarnEntranceFragment());
        } else {
            fragmentTransaction.replace(notewarn_page_fragmentfather, new CreateNotewarnEntranceFragment());
        }
        fragmentTransaction.commit();
        initTitle();
    }

    /**
     * 切入到CreateNotewarnFragment
     */
    public void gotOCreateFragment(int flag, NoteWarnItem item) {
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (flag == 0) {
            fragmentTransaction.add(notewarn_page_fragmentfather, new CreateNotewarnFragment(item));
        } else {
            fragmentTransaction.replace(notewarn_page_fragmentfather, new CreateNotewarnFragment(item));
        }
        fragmentTransaction.commit();
        // Retitles from the edited note, while the list and entrance switches always restore the
        // list title.
        initTitle(item);
    }

    /**
     * 保存备注信息
     */
    private void saveNote() {
        CreateNotewarnFragment cnf = (CreateNotewarnFragment) getSupportFragmentManager().findFragmentById(
                notewarn_page_fragmentfather);
        // Returns the editor's note; an id below 0 means it has never been inserted.
        final NoteWarnItem noteWarnItem = cnf.saveNoteWarn();
        if (!StringUtils.isNull(noteWarnItem.remark)) {
            // The alarm is scheduled only for a note with text, and only from the success callback
            // of the WRITE_SETTINGS permission request.
            PermissionUtils.applicationPermissions(this, new PermissionUtils.PermissionListener() {

                @Override
                public void onSuccess(Context context) {
                    saveAlarm(noteWarnItem);
                }

                @Override
                public void onFailed(Context context) {
                }
            }, "android.permission.WRITE_SETTINGS");
        }
        initTitle();

        if (noteWarnItem != null && noteWarnItem.id < 0) {
            // A new note with an empty remark is dropped, and nothing is inserted.
            if (!StringUtils.isNull(noteWarnItem.remark)) {
                noteWarnItem.tripDay = item.tripDay;
                noteWarnItem.dayId = item.id;
                noteWarnItem.helperServerId = item.helperServerId;
                // The row is read back by its rowid to get the generated id. The note then goes to
                // the front, keeping the newest-first order.
                long rowid = DBDataImpl.getInstance().insert("TB_NoteWarn", noteWarnItem);
                List<Module> p = DBDataImpl.getInstance().selectBySql(
                        "select * from TB_NoteWarn where rowid = " + rowid, null,
                        NoteWarnItem.class);
                if (p.size() > 0)
                    noteWarnItem.id = p.get(0).id;
                items.add(0, noteWarnItem);
            }
        } else {
            if (!StringUtils.isNull(noteWarnItem.remark)) {
                List<Module> notewarnitemList = DBManagerWithUser.getInstance(DBManagerWithUser.TA_NOTE).selectNoUserId(
                        "TB_NoteWarn", "id=" + noteWarnItem.id, null, NoteWarnItem.class);
                // The stored row is compared through isSame, so an unchanged note is not
                // rewritten.
                if (!XYZUtils.isEmpty(notewarnitemList) && !noteWarnItem.isSame((NoteWarnItem) notewarnitemList.get(0))) {
                    DBManagerWithUser.getInstance(DBManagerWithUser.TA_NOTE).updateNoUserId("TB_NoteWarn", noteWarnItem);
                }
            } else {
                // Clearing the text of a saved note deletes it: the note leaves items, its row is
                // deleted and its alarm is removed.
                items.remove(noteWarnItem);
                DBManagerWithUser.getInstance(DBManagerWithUser.TA_NOTE).deleteNoUserId("TB_NoteWarn",
                        "id=" + noteWarnItem.id, null);
                Alarms.deleteAlarm(this, noteWarnItem.alarmId);

            }
        }
        // Flag 1 replaces the editor. With no notes left, the entrance is shown instead of an
        // empty list.
        if (items.size() > 0) {
            gotoListFragment(1);
        } else {
            gotoEntranceFragment(1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.suitcase_title_back:
                // The keyboard is hidden first. From the editor, back saves and returns to the
                // list or entrance; elsewhere it leaves the screen.
                imm.hideSoftInputFromWindow(suitcase_title_back.getWindowToken(), 0);
                if (getSupportFragmentManager().findFragmentById(notewarn_page_fragmentfather) instanceof CreateNotewarnFragment) {
                    saveNote();
                } else {
                    // item.notes carries the current count back, with the launching intent as the
                    // result.
                    item.notes = items.size();
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                break;
            case R.id.suitcase_title_right_action:
                if (getSupportFragmentManager().findFragmentById(notewarn_page_fragmentfather) instanceof CreateNotewarnFragment) {
                    imm.hideSoftInputFromWindow(suitcase_title_back.getWindowToken(), 0);
                    NoteWarnItem noteWarnItem = ((CreateNotewarnFragment) getSupportFragmentManager().findFragmentById(
                            notewarn_page_fragmentfather)).saveNoteWarn();
                    // A note not yet inserted is saved, and a saved one is offered for deletion
                    // through the dialog.
                    if (noteWarnItem != null && noteWarnItem.id < 0) {
                        saveNote();
                    } else {
                        showDialog(noteWarnItem);
                    }
                } else {
                    // Outside the editor, the right action opens a blank editor for a new note.
                    gotOCreateFragment(1, null);
                }
                break;
            default:
                break;
        }
        // Runs after the switch above, so a click also reaches the editor whenever the editor is
        // the fragment found in the container.
        if (getSupportFragmentManager().findFragmentById(notewarn_page_fragmentfather) instanceof CreateNotewarnFragment) {// 增加设置日期及时间对话框点击事件
            ((CreateNotewarnFragment) getSupportFragmentManager().findFragmentById(notewarn_page_fragmentfather))
                    .onClick(v);
        }
    }

    /**
     * 删除备注对话框
     */
    public void showDialog(final NoteWarnItem noteWarnItem) {
        View v = LayoutInflater.from(this).inflate(R.layout.travel_page_delete_member_dialog, null);
        // The dialog is shown before its content is set. The inflated view is attached through the
        // window, whose width is set to 265 dp converted to pixels.
        final Dialog dlg = new Dialog(this, R.style.CustomDialog);
        dlg.show();
        View cancleView = v.findViewById(R.id.travel_page_add_member_cancel);
        View sureView = v.findViewById(R.id.travel_page_add_member_sure);
        TextView delete_txt = (TextView) v.findViewById(R.id.delete_txt);
        delete_txt.setText(getString(R.string.notewarn_page_dialog_delete_txt));
        cancleView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        sureView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Confirming removes the note from items, from TB_NoteWarn and from the alarms,
                // then shows the entrance if no notes remain.
                items.remove(noteWarnItem);
                DBManagerWithUser.getInstance(DBManagerWithUser.TA_NOTE).deleteNoUserId("TB_NoteWarn",
                        "id=" + noteWarnItem.id, null);
                Alarms.deleteAlarm(NoteWarnActivity.this, noteWarnItem.alarmId);
                if (items.size() == 0) {
                    gotoEntranceFragment(1);
                } else {
                    gotoListFragment(1);
                }
                dlg.dismiss();
            }
        });
        Window window = dlg.getWindow();
        window.setContentView(v);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DpPxUtil.dip2px(this, 265);
        window.setAttributes(lp);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        // Results go to whichever fragment is in the container, and super is not called.
        getSupportFragmentManager().findFragmentById(notewarn_page_fragmentfather).onActivityResult(requestCode,
                resultCode, data);
    }

    @Override
    public void onAdd() {
        // Called by the entrance fragment; replaces it with a blank editor.
        gotOCreateFragment(1, null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            imm.hideSoftInputFromWindow(suitcase_title_back.getWindowToken(), 0);
            // In the editor, the back key saves and returns false without calling super, so the
            // key does not close the activity. Elsewhere the result is set and super's back
            // handling runs.
            if (getSupportFragmentManager().findFragmentById(notewarn_page_fragmentfather) instanceof CreateNotewarnFragment) {
                saveNote();
                return false;
            } else {
                item.notes = items.size();
                setResult(Activity.RESULT_OK, intent);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // super runs first, then the title is matched to the fragment left in the container: the
        // editor note's title or the list title.
        super.onBackPressed();
        if (!(getSupportFragmentManager().findFragmentById(notewarn_page_fragmentfather) instanceof CreateNotewarnFragment)) {
            initTitle();
        } else {
            CreateNotewarnFragment cnf = (CreateNotewarnFragment) getSupportFragmentManager().findFragmentById(
                    notewarn_page_fragmentfather);
            initTitle(cnf.getItem());
        }
    }

    /**
     * Builds an Alarm from the note's alarmId, on state, remark, time and date, and returns what
     * Alarms.addAlarm or Alarms.setAlarm returns.
     */
    public long saveAlarm(NoteWarnItem item) {

        Alarm alarm = new Alarm();
        alarm.id = item.alarmId;
        alarm.enabled = item.isOn();
        alarm.label = item.remark;
        // noteWarnTime is split as hour:minute and noteWarnDate as year/month/day; for example,
        // 08:30 gives hour 8 and minute 30. Too few parts throw ArrayIndexOutOfBoundsException,
        // and non-numeric parts throw NumberFormatException.
        String[] hourandminute = item.noteWarnTime.split(":");
        String[] date = item.noteWarnDate.split("/");
        Time t = new Time();
        // Time.set takes second, minute, hour, day, month and year. Months are 0-based there,
        // hence the minus 1, and seconds are always 0.
        t.set(0, Integer.parseInt(hourandminute[1]), Integer.parseInt(hourandminute[0]), Integer.parseInt(date[2]),
                Integer.parseInt(date[1]) - 1, Integer.parseInt(date[0]));
        // toMillis(true) ignores the isDst field when computing the milliseconds.
        alarm.time = t.toMillis(true);
        long time;

        // -1 marks an alarm that has not been added yet
        if (alarm.id == -1) {
            time = Alarms.addAlarm(this, alarm);
            // The id left on alarm after addAlarm is copied to the note, so later saves take the
            // setAlarm branch.
            item.alarmId = alarm.id;
        } else {
            time = Alarms.setAlarm(this, alarm);
        }
        return time;
    }
}
