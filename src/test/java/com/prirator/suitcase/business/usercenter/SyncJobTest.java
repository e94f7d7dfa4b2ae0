/*
 * Runs one user, 22, as two installs inside one Robolectric sandbox. switchInstall moves the app's
 * database file and its SyncVersions cache directory aside under a name and brings back those
 * saved under another. Each install syncs through the me tab's sync-all button, and the tests then
 * check the server's store and the local tables. setUp empties the app's tables and resets the
 * SyncVersionManager singleton by reflection, since both outlive a test. Further tests cover the
 * version rules, TallyNoteDataModel's local-change check, refusal while another device holds the
 * server's lock, and cancel followed by a new sync on SyncPresenter.
 */
package com.prirator.suitcase.business.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.AccountItem;
import com.prirator.suitcase.bean.db.DayAssistantItem;
import com.prirator.suitcase.bean.db.HoteledItem;
import com.prirator.suitcase.bean.db.TravelAssistantItem;
import com.prirator.suitcase.bean.db.ViewedSpotItem;
import com.prirator.suitcase.bean.db.SuitcaseImage;
import com.prirator.suitcase.bean.db.UserInfo;
import com.prirator.suitcase.business.MyApplication;
import com.prirator.suitcase.business.account.activity.AccountActivity;
import com.prirator.suitcase.business.account.activity.AccountEditActivity;
import com.prirator.suitcase.business.pub.pubmanager.DBManagerWithUser;
import com.prirator.suitcase.common.util.SharedPreferenceUtil;
import com.prirator.suitcase.database.DBDataImpl;
import com.prirator.suitcase.database.DBHelper;
import com.prirator.suitcase.database.operate.HotelDBOperate;
import com.prirator.suitcase.database.operate.ImageDBOperate;
import com.prirator.suitcase.database.operate.TravelDBOperate;
import com.prirator.suitcase.testutil.TripItems;
import com.prirator.suitcase.manager.sync.SyncModuleType;
import com.prirator.suitcase.sync.SyncData;
import com.prirator.suitcase.sync.SyncPresenter;
import com.prirator.suitcase.sync.impl.UiSyncProgressListener;
import com.prirator.suitcase.sync.SyncVersionManager;
import com.prirator.suitcase.sync.tallynote.TallyNoteDataModel;
import com.prirator.suitcase.testutil.MeTabServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Two installs of one user keep their account book and trips in step through the server. */
@RunWith(RobolectricTestRunner.class)
public class SyncJobTest {

    private final MeTabServer server = new MeTabServer();

    @Before
    public void setUp() throws Exception {
        // The account entry's picture is written to and read from files, so storage permissions
        // are granted first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the app's database and version cache outlive a test in the same sandbox
        for (String table : new String[] {"TB_UserInfo", "TB_AccountItem", "TB_TravelAssistant", "TB_DayAssistant",
                "TB_Hoteled", "TB_ViewedSpot", "suitcase_image"}) {
            // Rows are deleted, not tables dropped, so the schema stays and only earlier tests'
            // data goes.
            DBDataImpl.getInstance().execSQL("delete from " + table);
        }
        // Setting the static instance field to null makes the next getInstance build a new
        // manager, so versions held in memory by an earlier test are not reused.
        Field versions = SyncVersionManager.class.getDeclaredField("instance");
        versions.setAccessible(true);
        versions.set(null, null);
        server.start();
        JSONObject user = new JSONObject();
        user.put("userId", "22");
        user.put("token", "tk22");
        // The server user's token matches the one signIn stores, so this install's sync calls are
        // accepted.
        server.store().insert("users", user);
        signIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The user as a finished log-in leaves it in this install. */
    private static void signIn() {
        UserInfo me = new UserInfo();
        me.userId = "22";
        me.token = "tk22";
        DBDataImpl.getInstance().insert("TB_UserInfo", me);
        SharedPreferenceUtil.saveString("userId", "22");
        SharedPreferenceUtil.saveString("token", "tk22");
        // Drops any user MyApplication already holds, so the one just stored is not shadowed by an
        // earlier one.
        MyApplication.getInstance().setCurrUser(null);
    }

    /**
     * Leaves the running install: its database and sync versions are put aside under name, and
     * those put aside under next come back (none: a new install, signed in).
     */
    private static void switchInstall(String name, String next) throws Exception {
        // The path is taken from an open database before DBHelper closes it. The file is moved
        // only after the close.
        File db = new File(DBHelper.getInstance().getWritableDatabase().getPath());
        DBHelper.getInstance().close();
        File versions = new File(RuntimeEnvironment.getApplication().getCacheDir(), "SyncVersions");
        File aside = new File(db.getParentFile(), name);
        aside.mkdirs();
        // REPLACE_EXISTING lets a name used before be saved again over its older copy.
        Files.move(db.toPath(), new File(aside, "db").toPath(), StandardCopyOption.REPLACE_EXISTING);
        new File(aside, "v").mkdirs();
        for (File f : versions.listFiles()) {
            Files.move(f.toPath(), new File(aside, "v/" + f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // If next was saved earlier, its database and version files move back into place.
        // Otherwise nothing returns and the user is signed in again, as on a new install.
        File back = new File(db.getParentFile(), next);
        if (back.exists()) {
            Files.move(new File(back, "db").toPath(), db.toPath());
            for (File f : new File(back, "v").listFiles()) {
                Files.move(f.toPath(), new File(versions, f.getName()).toPath());
            }
        } else {
            signIn();
        }
        // Cleared again so the current user comes from the database now in place.
        MyApplication.getInstance().setCurrUser(null);
    }

    /**
     * Opens the me tab's sync buttons (as UserCenterFragment binds them, checking on show) and waits
     * until the status checks have ended. MainPageActivity itself is not built here: FragmentTab
     * keeps its tab fragments in a static map, so a second main page in one process reuses them.
     */
    private Activity meTab() throws Exception {
        // The me tab activity comes from AccountExportJobTest.meTab. checkUpdate on a UserSyncView
        // over it starts the three status checks.
        Activity activity = AccountExportJobTest.meTab();
        new UserSyncView(activity).checkUpdate();
        waitForChecks(activity);
        return activity;
    }

    /** Waits until the three status checks have ended (their spinners hidden). */
    private void waitForChecks(Activity activity) throws Exception {
        int[] spinners = {R.id.login_page_account_rotate_icon, R.id.login_page_bill_rotate_icon,
                R.id.login_page_triphelper_rotate_icon};
        // True only when none of the three spinners is visible, so a single check still running
        // keeps the wait going.
        server.idleUntil(() -> {
            for (int id : spinners) {
                if (activity.findViewById(id).getVisibility() == View.VISIBLE) {
                    return false;
                }
            }
            return true;
        });
    }

    /** Presses "sync all" on the me tab and waits until the sync has ended. */
    private void syncAll() throws Exception {
        Activity activity = meTab();
        activity.findViewById(R.id.login_page_center_all_synchro).performClick();
        // Taken right after the click, the latest dialog is the sync's progress dialog. Its
        // closing marks the end of the sync.
        android.app.Dialog progress = ShadowDialog.getLatestDialog();
        server.idleUntil(() -> !progress.isShowing());
        // No toast since the test began is expected, so a failure toast from any sync here fails
        // the test.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        // Waits for the status checks again so the next step starts with no spinner showing.
        waitForChecks(activity);
    }

    private static List<?> accounts() {
        // Reads every account row through DBManagerWithUser's account-item manager, with no
        // filter.
        return DBManagerWithUser.getInstance(DBManagerWithUser.ACCOUNTITEM).select("TB_AccountItem", null, null, AccountItem.class);
    }

    @Test
    public void twoInstallsEndWithTheSameBook() throws Exception {
        // install 1: an entry with a picture on the account screens
        Activity book = Robolectric.buildActivity(AccountActivity.class).setup().get();
        // The add button starts the editor for a result, and the editor is built from that intent.
        book.findViewById(R.id.account_page_add_btn).performClick();
        AccountEditActivity edit = Robolectric.buildActivity(AccountEditActivity.class,
                shadowOf(book).getNextStartedActivityForResult().intent).setup().get();
        click(edit.findViewById(R.id.account_page_items_gridview), 1);
        typeAmount(edit, "12.5");
        // A 4x4 PNG in the app's files directory serves as the picked picture.
        File pic = new File(RuntimeEnvironment.getApplication().getFilesDir(), "receipt.png");
        try (FileOutputStream out = new FileOutputStream(pic)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(edit.findViewById(R.id.account_page_itempics_gridview), 0);
        // the picked picture as the picker answers it (request 22)
        java.lang.reflect.Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        result.setAccessible(true);
        result.invoke(edit, 22, Activity.RESULT_OK, new Intent().putExtra("single_path", pic.getPath()));
        // The title's right action saves the entry.
        edit.suitcase_title_right_action.performClick();
        // and a trip with a hotel on its first day, stored as the trip and hotel screens store them
        DayAssistantItem day = tripWithHotel();
        // After one sync the server holds one frame of type "2" (the value these tests give
        // SyncData for the book), one of type "1", and one uploaded picture file.
        syncAll();
        assertEquals(1, server.store().find("syncFrames", "type", "2").size());
        assertEquals(1, server.store().find("syncFrames", "type", "1").size());
        assertEquals(1, new File(server.store().dir(), "files/syncpics").list().length);

        // install 2 downloads the entry and its picture
        switchInstall("one", "two");
        syncAll();
        assertEquals(1, accounts().size());
        AccountItem copy = (AccountItem) accounts().get(0);
        // The amount typed as 12.5 is stored as "12.50".
        assertEquals("12.50", copy.money);
        List<TravelAssistantItem> trips = TravelDBOperate.searchUserTravelAssistantItems();
        assertEquals(1, trips.size());
        assertEquals("北京", trips.get(0).travelline);
        DayAssistantItem first = TravelDBOperate.searchTravelDayItems(String.valueOf(trips.get(0).id)).get(0);
        assertEquals("Lakeside Inn", HotelDBOperate.searchHoteledItemByTravelDayId(String.valueOf(first.id)).get(0).name);
        // needDownload 0 and a non-empty file show the picture was downloaded, not only recorded.
        SuitcaseImage img = ImageDBOperate.getImages(String.valueOf(copy.id), 7, false).get(0);
        assertEquals(0, img.needDownload);
        assertTrue(new File(img.path).length() > 0);

        // a change made there ...
        book = Robolectric.buildActivity(AccountActivity.class).setup().get();
        ((ListView) book.findViewById(R.id.account_page_main_items_listview)).performItemClick(null, 0, 0);
        // The title action is pressed once before typing and once after. Only after the second
        // press is the new amount expected stored.
        edit = Robolectric.buildActivity(AccountEditActivity.class,
                shadowOf(book).getNextStartedActivityForResult().intent).setup().get();
        edit.suitcase_title_right_action.performClick();
        typeAmount(edit, "40");
        edit.suitcase_title_right_action.performClick();
        syncAll();

        // ... comes back to install 1: its me tab shows the book as newer on the server, then syncs
        switchInstall("two", "one");
        Activity tab = meTab();
        // tag returns the resource a status icon was made from: the book tag reads as changed on
        // the server, the trip tag as in step.
        assertEquals(R.drawable.un_sync_tag, tag(tab, R.id.login_page_account_update_txt));
        assertEquals(R.drawable.has_sync_tag, tag(tab, R.id.login_page_triphelper_update_txt));
        syncAll();
        assertEquals(1, accounts().size());
        // The 40 typed on install 2 is stored as "40.00" on install 1.
        assertEquals("40.00", ((AccountItem) accounts().get(0)).money);
    }

    /** A trip to 北京 with a hotel on its first day, stored as the trip and hotel screens store them. */
    private static DayAssistantItem tripWithHotel() {
        // TripItems builds the trip to 北京 and its first day, and the hotel is tied to that day by
        // id and trip day.
        DayAssistantItem day = TripItems.firstDayOfTrip("北京", "2026/05/01");
        HoteledItem hotel = new HoteledItem();
        hotel.name = "Lakeside Inn";
        hotel.dayId = day.id;
        hotel.tripDay = day.tripDay;
        hotel.syncStatus = "2";
        DBDataImpl.getInstance().insert("TB_Hoteled", hotel);
        return day;
    }

    /** A trip deleted on one install goes on the other too, with its days and hotels. */
    @Test
    public void tripDeletedOnOneInstallGoesWithItsDaysOnTheOther() throws Exception {
        DayAssistantItem day = tripWithHotel();
        syncAll();

        // install 2 gets the trip and deletes it, as the trip list's 删除游记 does
        switchInstall("deleting1", "deleting2");
        syncAll();
        TravelAssistantItem copy = TravelDBOperate.searchUserTravelAssistantItems().get(0);
        // The trip is deleted through TripHelperManager, and the next syncAll uploads the
        // deletion.
        com.prirator.suitcase.manager.TripHelperManager.logicDeleteTripHelper(String.valueOf(copy.id));
        syncAll();

        switchInstall("deleting2", "deleting1");
        syncAll();
        // day.id is install 1's own id, valid again once its database is back, so days and hotels
        // are checked by it.
        assertEquals(0, TravelDBOperate.searchUserTravelAssistantItems().size());
        assertEquals(0, DBDataImpl.getInstance().selectBySql("select * from TB_DayAssistant where id=" + day.id,
                null, DayAssistantItem.class).size());
        assertEquals(0, DBDataImpl.getInstance().selectBySql("select * from TB_Hoteled where dayId=" + day.id,
                null, HoteledItem.class).size());
    }

    /** A spot deleted on one install leaves its trip and day with no spots counted on the other. */
    @Test
    public void lastSpotDeletedOnOneInstallIsUncountedOnTheOther() throws Exception {
        DayAssistantItem day = TripItems.firstDayOfTrip("北京", "2026/05/01");
        ViewedSpotItem spot = new ViewedSpotItem();
        spot.name = "故宫";
        spot.dayId = day.id;
        spot.tripDay = day.tripDay;
        DBManagerWithUser.getInstance(DBManagerWithUser.TA_VIEWSPOT).insert("TB_ViewedSpot", spot);
        // the count the plan screen leaves on the day and the trip
        DBDataImpl.getInstance().execSQL("update TB_DayAssistant set viewspots = 1");
        DBDataImpl.getInstance().execSQL("update TB_TravelAssistant set viewspots = 1");
        syncAll();

        // install 2 gets the spot and deletes it, as the plan list's 删除 does
        switchInstall("spots1", "spots2");
        syncAll();
        List<?> copies = DBDataImpl.getInstance().selectBySql("select * from TB_ViewedSpot", null, ViewedSpotItem.class);
        assertEquals(1, copies.size());
        // The copy is deleted through the view-spot manager, and the next sync uploads the
        // deletion.
        DBManagerWithUser.getInstance(DBManagerWithUser.TA_VIEWSPOT).delete("TB_ViewedSpot", (ViewedSpotItem) copies.get(0));
        syncAll();

        switchInstall("spots2", "spots1");
        syncAll();
        TravelAssistantItem trip = TravelDBOperate.searchUserTravelAssistantItems().get(0);
        // The spot count on both the trip and its day drops from 1 to 0 once install 1 syncs.
        assertEquals(0, trip.viewspots);
        assertEquals(0, TravelDBOperate.searchTravelDayItems(String.valueOf(trip.id)).get(0).viewspots);
    }

    @Test
    public void versionsOnlyRiseAndUnsyncedRowsCountAsChanged() {
        SyncVersionManager versions = SyncVersionManager.getInstance();
        // A version of 12 then "10" keeps "12", since a lower value does not replace a higher one.
        // "15" then replaces it. Values come back as strings.
        versions.putLocalMaxVersion(SyncModuleType.SyncModuleTallyBook, 12);
        versions.putLocalMaxVersion(SyncModuleType.SyncModuleTallyBook, "10");
        assertEquals("12", versions.getLocalMaxVersion(SyncModuleType.SyncModuleTallyBook));
        versions.putLocalMaxVersion(SyncModuleType.SyncModuleTallyBook, "15");
        assertEquals("15", versions.getLocalMaxVersion(SyncModuleType.SyncModuleTallyBook));

        TallyNoteDataModel book = new TallyNoteDataModel();
        SyncData all = new SyncData(2, true);
        // With an empty table there is nothing local to send.
        assertFalse(book.checkLocalNeedSync(all));
        // A row with a serverId and an empty status counts as synced, so no local change is found.
        AccountItem synced = new AccountItem();
        synced.serverId = "7";
        synced.status = "";
        DBManagerWithUser.getInstance(DBManagerWithUser.ACCOUNTITEM).insert("TB_AccountItem", synced);
        assertFalse(book.checkLocalNeedSync(all));
        // Status '2' marks the row as changed.
        DBDataImpl.getInstance().execSQL("update TB_AccountItem set status='2'");
        assertTrue(book.checkLocalNeedSync(all));
        // A row with neither a serverId nor a status has never been uploaded, so it also counts as
        // changed.
        DBDataImpl.getInstance().execSQL("update TB_AccountItem set status='', serverId=''");
        assertTrue(book.checkLocalNeedSync(all));
    }

    @Test
    public void syncRefusedWhileAnotherDeviceHoldsTheLock() throws Exception {
        // The syncLocks document maps user 22 to another device, so the server holds the lock for
        // someone else.
        JSONObject locks = new JSONObject();
        locks.put("22", "another-phone");
        server.store().saveDoc("syncLocks", locks);
        Activity activity = meTab();
        activity.findViewById(R.id.login_page_center_all_synchro).performClick();
        server.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("同步失败,可能有另一个设备正在同步~", ShadowToast.getTextOfLatestToast());
        // The refusal leaves the other device's lock in place.
        assertEquals("another-phone", server.store().doc("syncLocks").getString("22"));
    }

    /** A sync cancelled and asked for again at once: the cancelled one stops, the next asked later runs. */
    @Test
    public void syncAskedAgainRightAfterCancelDoesNotRevive() throws Exception {
        SyncPresenter sync = SyncPresenter.getSyncInstance(meTab(), 2);
        List<String> heard = new ArrayList<>();
        // The proxy records every listener call except those starting with startDownload or
        // startUpLoad, so only start, cancel and end are left. It returns null for every call.
        sync.setUiSyncProgressListener((UiSyncProgressListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {UiSyncProgressListener.class}, (proxy, method, args) -> {
                    if (!method.getName().startsWith("startDownload") && !method.getName().startsWith("startUpLoad")) {
                        heard.add(method.getName());
                    }
                    return null;
                }));
        SyncData book = new SyncData(2, true);
        // sync, cancel and sync again at once: only start and cancel are expected, so the second
        // sync must not start the cancelled one again.
        sync.sync(book);
        sync.cancel();
        sync.sync(book);
        server.idleUntil(() -> !sync.isSyncProcessing());
        assertEquals(Arrays.asList("start", "cancel"), heard);
        // A sync asked for after the first has stopped runs fully and adds start and end.
        sync.sync(book);
        server.idleUntil(() -> !sync.isSyncProcessing());
        assertEquals(Arrays.asList("start", "cancel", "start", "end"), heard);
    }

    private static int tag(Activity tab, int id) {
        // getCreatedFromResId gives the drawable resource the icon was built from.
        return shadowOf(((ImageView) tab.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Keypad order: a character's index is its grid position. "12.5" clicks positions 0, 1, 13 and
     * 5, and "40" clicks 4 and 12.
     */
    private static final String KEYS = "123+456-789x0.b/";

    static void click(AdapterView<?> grid, int position) {
        // Adapter positions are turned into child indexes by subtracting the first visible
        // position, since getChildAt counts only visible children.
        View child = grid.getChildAt(position - grid.getFirstVisiblePosition());
        grid.performItemClick(child, position, position);
    }

    static void typeAmount(Activity edit, String amount) {
        // A click on the money area shows the keypad. The calculator area click after the keys
        // ends input.
        edit.findViewById(R.id.account_add_page_money_area).performClick();
        AdapterView<?> keypad = edit.findViewById(R.id.account_page_calc_gridview);
        for (char c : amount.toCharArray()) {
            click(keypad, KEYS.indexOf(c));
        }
        edit.findViewById(R.id.account_page_calc_area).performClick();
    }
}
