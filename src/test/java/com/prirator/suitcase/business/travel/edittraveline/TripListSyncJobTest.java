package com.prirator.suitcase.business.travel.edittraveline;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.DayAssistantItem;
import com.prirator.suitcase.bean.db.HoteledItem;
import com.prirator.suitcase.bean.db.TravelAssistantItem;
import com.prirator.suitcase.bean.db.UserInfo;
import com.prirator.suitcase.business.MyApplication;
import com.prirator.suitcase.business.pub.pubmanager.DBManagerWithUser;
import com.prirator.suitcase.business.share.activity.GalleryShareActivity;
import com.prirator.suitcase.business.share.activity.ShareContentActivity;
import com.prirator.suitcase.common.util.SharedPreferenceUtil;
import com.prirator.suitcase.database.DBDataImpl;
import com.prirator.suitcase.database.DBHelper;
import com.prirator.suitcase.database.operate.TravelDBOperate;
import com.prirator.suitcase.manager.SyncVersionManager;
import com.prirator.suitcase.testutil.MeTabServer;
import com.prirator.suitcase.testutil.TripItems;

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
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The trip list's sync (before sharing a trip) uploads the trip; a second install downloads it.
 * The synced trip is named, made private and shared from its share page.
 */
@RunWith(RobolectricTestRunner.class)
public class TripListSyncJobTest {

    private final MeTabServer server = new MeTabServer();

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the app's database outlives a test in the same sandbox
        for (String table : new String[] {"TB_UserInfo", "TB_TravelAssistant", "TB_DayAssistant", "TB_Hoteled"}) {
            DBDataImpl.getInstance().execSQL("delete from " + table);
        }
        server.start();
        JSONObject user = new JSONObject();
        user.put("userId", "22");
        user.put("token", "tk22");
        server.store().insert("users", user);
        signIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The user as a finished log-in leaves it in this install. */
    private static void signIn() throws Exception {
        UserInfo me = new UserInfo();
        me.userId = "22";
        me.token = "tk22";
        DBDataImpl.getInstance().insert("TB_UserInfo", me);
        SharedPreferenceUtil.saveString("userId", "22");
        SharedPreferenceUtil.saveString("token", "tk22");
        MyApplication.getInstance().setCurrUser(null);
        Field versions = SyncVersionManager.class.getDeclaredField("instance");
        versions.setAccessible(true);
        versions.set(null, null);
    }

    /**
     * A new install of the app: its database back to the shipped city database (as on first start),
     * its sync versions gone, the user signed in again.
     */
    private static void newInstall() throws Exception {
        File db = new File(DBHelper.getInstance().getWritableDatabase().getPath());
        DBHelper.getInstance().close();
        Files.copy(RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.citydata), db.toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        for (File f : new File(RuntimeEnvironment.getApplication().getCacheDir(), "SyncVersions").listFiles()) {
            Files.delete(f.toPath());
        }
        signIn();
    }

    /**
     * The trip list holding a trip stored as the trip screens store it. No caller opens the list
     * itself: EditTravelLineActivity is started as the trip plan starts it (detail_edit_item) and
     * shows its list as gotoListFragment does once it holds trips.
     */
    private static EditTravelLineActivity tripList(String city) {
        TripItems.firstDayOfTrip(city, "2026/05/01");
        TravelAssistantItem trip = TravelDBOperate.searchUserTravelAssistantItems().get(0);
        EditTravelLineActivity list = Robolectric.buildActivity(EditTravelLineActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditTravelLineActivity.class)
                        .putExtra("detail_edit_item", trip)).setup().get();
        list.items.add(trip);
        list.gotoListFragment(1);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /** Shares the list's first trip; returns the dialog asking to sync first (the server has newer data). */
    private Dialog askedToSync(EditTravelLineActivity list) throws Exception {
        ListView trips = list.findViewById(R.id.travelassistant_page_listview);
        trips.getAdapter().getView(0, null, trips).findViewById(R.id.travelassistant_listview_item_share).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        server.idleUntil(() -> ShadowDialog.getLatestDialog() != progress);
        return ShadowDialog.getLatestDialog();
    }

    /** Shares the list's first trip: the user syncs as asked; returns what opens the share page. */
    private Intent shareAfterSync(EditTravelLineActivity list) throws Exception {
        askedToSync(list).findViewById(R.id.travel_page_add_member_cancel).performClick();
        return started(list, GalleryShareActivity.class);
    }

    /** Waits for the server's answers until the screen starts the given one; returns its intent. */
    private Intent started(Activity from, Class<? extends Activity> screen) throws Exception {
        Intent[] next = new Intent[1];
        server.idleUntil(() -> {
            next[0] = shadowOf(from).getNextStartedActivity();
            return next[0] != null && screen.getName().equals(next[0].getComponent().getClassName());
        });
        return next[0];
    }

    @Test
    public void tripSyncedFromTheListReachesASecondInstall() throws Exception {
        shareAfterSync(tripList("上海"));
        assertEquals(1, server.store().find("syncFrames", "type", "1").size());
        TravelAssistantItem mine = TravelDBOperate.searchUserTravelAssistantItems().get(0);
        assertEquals(server.store().find("syncFrames", "type", "1").getJSONObject(0).getString("id"), mine.serverId);

        newInstall();
        // install 2, with a trip of its own: the list after its sync shows both
        EditTravelLineActivity list = tripList("北京");
        shareAfterSync(list);
        ListView trips = list.findViewById(R.id.travelassistant_page_listview);
        String shown = "";
        for (int i = 0; i < trips.getAdapter().getCount(); i++) {
            shown += ((TravelAssistantItem) trips.getAdapter().getItem(i)).travelline + ";";
        }
        assertEquals(2, trips.getAdapter().getCount());
        assertEquals(true, shown.contains("上海;"));
        assertEquals(2, server.store().find("syncFrames", "type", "1").size());
    }

    /** A hotel kept for the trip's first day, as the hotel page keeps it, goes up with the trip. */
    @Test
    public void hotelOfATripDaySyncedWithIt() throws Exception {
        EditTravelLineActivity list = tripList("上海");
        DayAssistantItem day = TravelDBOperate.searchTravelDayItems(String.valueOf(list.items.get(0).id)).get(0);
        HoteledItem hotel = new HoteledItem();
        hotel.name = "和平饭店";
        hotel.dayId = day.id;
        hotel.tripDay = day.tripDay;
        hotel.syncStatus = "2";
        DBDataImpl.getInstance().insert("TB_Hoteled", hotel);
        shareAfterSync(list);
        JSONObject synced = server.store().find("syncFrames", "type", "1").getJSONObject(0).getJSONObject("dto");
        assertEquals("和平饭店", synced.getJSONArray("hotelDtoList").getJSONObject(0).getString("name"));
    }

    @Test
    public void tripNamedMadePrivateAndSharedToWeChat() throws Exception {
        Intent open = shareAfterSync(tripList("上海"));
        GalleryShareActivity share = Robolectric.buildActivity(GalleryShareActivity.class, open).setup().get();
        assertEquals(share.getString(R.string.travel_jour_share), share.suitcase_title_txt_id.getText().toString());
        TextView power = share.findViewById(R.id.gallery_power_txt);
        assertEquals("公开", power.getText().toString());

        // who may see it: private, confirmed in the dialog
        share.findViewById(R.id.gallery_author).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.gallery_share_power_pop_private).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("私密", power.getText().toString());

        // a name, then WeChat: the changed trip is synced first, as asked; the editor shows the
        // trip's text, the ShareSDK stand-in's failure shows
        ((EditText) share.findViewById(R.id.gallery_name_input)).setText("上海三日");
        Dialog shown = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.gallery_share_wx).performClick();
        server.idleUntil(() -> ShadowDialog.getLatestDialog() != shown
                && ShadowDialog.getLatestDialog().findViewById(R.id.delete_txt) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.travel_page_add_member_cancel).performClick();
        ShareContentActivity editor = Robolectric.buildActivity(ShareContentActivity.class,
                started(share, ShareContentActivity.class)).setup().get();
        assertEquals(open.getStringExtra("text"),
                ((EditText) editor.findViewById(R.id.share_sina_weibo_content_et)).getText().toString());
        editor.findViewById(R.id.suitcase_title_right_action).performClick();
        server.idleUntil(editor::isFinishing);
        assertEquals(editor.getString(R.string.share_sina_weibo_share_fail), ShadowToast.getTextOfLatestToast());

        // the trip keeps its name and privacy, and the sync before sharing sent them
        TravelAssistantItem trip = TravelDBOperate.searchUserTravelAssistantItems().get(0);
        assertEquals("上海三日", trip.title);
        assertEquals("0", trip.priva);
        JSONObject synced = server.store().find("syncFrames", "type", "1").getJSONObject(0).getJSONObject("dto");
        assertEquals("上海三日", synced.getString("title"));
        assertEquals("0", synced.getString("isPrivate"));
    }

    @Test
    public void nameTypedOnTheSharePageKeptOnTitleBack() throws Exception {
        TravelAssistantItem trip = new TravelAssistantItem();
        trip.travelline = "上海";
        trip.startDates = "2026/05/01";
        trip.endDates = "";
        DBManagerWithUser.getInstance(DBManagerWithUser.TRAVELASSIS).insert("TB_TravelAssistant", trip);
        trip = TravelDBOperate.searchUserTravelAssistantItems().get(0);
        GalleryShareActivity share = Robolectric.buildActivity(GalleryShareActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GalleryShareActivity.class)
                        .putExtra("travelassistantid", trip.id)).setup().get();

        ((EditText) share.findViewById(R.id.gallery_name_input)).setText("上海三日");
        share.suitcase_title_back.performClick();
        assertEquals(true, share.isFinishing());
        assertEquals("上海三日", TravelDBOperate.searchTravelHelper(String.valueOf(trip.id)).title);
    }

    @Test
    public void syncRefusedWhileAnotherDeviceHoldsTheLock() throws Exception {
        EditTravelLineActivity list = tripList("上海");
        Dialog asked = askedToSync(list);
        // another phone starts syncing before this one does
        JSONObject locks = new JSONObject();
        locks.put("22", "another-phone");
        server.store().saveDoc("syncLocks", locks);
        asked.findViewById(R.id.travel_page_add_member_cancel).performClick();
        server.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(list.getString(R.string.login_page_fragment_lock), ShadowToast.getTextOfLatestToast());
        assertEquals("another-phone", server.store().doc("syncLocks").getString("22"));
        assertEquals(0, server.store().list("syncFrames").size());
    }
}
