/*
 * Exercises a stored trip after creation: the day plan built from its dates, the travel line
 * edited and reordered by drag, and a day's weather. It also covers the trip list's title editing,
 * menu, cover, share and delete. trip saves a row straight into TB_TravelAssistant and registers
 * it with TripHelperManager, so each test starts from data rather than from the create screen.
 * tripList, row, text and typeTitle drive the list the way the travel tab opens it, rebuilding the
 * first row from the adapter each time so it reflects the latest data. Picker screens are followed
 * with TripCreateJobTest's helpers.
 */
package com.prirator.suitcase.business.travel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.Module;
import com.prirator.suitcase.bean.db.TravelAssistantItem;
import com.prirator.suitcase.bean.share.CityList;
import com.prirator.suitcase.business.gallery.activity.CustomGalleryActivity;
import com.prirator.suitcase.business.gallery.activity.GalleryPickJobTest;
import com.prirator.suitcase.business.mainpage.fragment.MainTravelHelperFragment;
import com.prirator.suitcase.business.share.activity.GalleryShareActivity;
import com.prirator.suitcase.business.pub.pubmanager.DBManagerWithUser;
import com.prirator.suitcase.common.util.MyApp;
import com.prirator.suitcase.database.DBDataImpl;
import com.prirator.suitcase.database.operate.ImageDBOperate;
import com.prirator.suitcase.manager.TripHelperManager;
import com.prirator.suitcase.testutil.DialogMenus;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import com.prirator.suitcase.bean.db.DayAssistantItem;
import com.prirator.suitcase.database.operate.TravelDBOperate;

/** A trip's plan: its days, the travel line edited; the trip list: a trip's title and its ··· menu. */
@RunWith(RobolectricTestRunner.class)
public class TripPlanJobTest {

    /** Saves a trip the way SetTravelActivity.saveTravel does. */
    static TravelAssistantItem trip(String line, String starts, String ends) {
        // Only the line and the dates are set. The comma-separated startDates has one date per
        // city and, in every trip here, endDates has one fewer, with the first city getting none.
        TravelAssistantItem item = new TravelAssistantItem();
        item.travelline = line;
        item.startDates = starts;
        item.endDates = ends;
        // insert returns the SQLite rowid. The row is read back by it to learn the id column the
        // table assigned, which every lookup in these tests uses.
        long rowid = DBManagerWithUser.getInstance(DBManagerWithUser.TRAVELASSIS).insert("TB_TravelAssistant", item);
        ArrayList<Module> rows = DBDataImpl.getInstance().selectBySql(
                "select * from TB_TravelAssistant where rowid = " + rowid, null, TravelAssistantItem.class);
        // rows.get(0) throws if the select found nothing, so a failed insert stops the test here.
        item.id = rows.get(0).id;
        // The trip's day rows exist after this call; daysFromDates reads them with no other step
        // in between.
        TripHelperManager.addTravelAssistant(item);
        return item;
    }

    @Test
    public void planDaysAndLine() {
        // Same start-up as the launcher: app context, cached cities for the hot-city grid, then an
        // idle for any posted work.
        MyApp.setAppContext(RuntimeEnvironment.getApplication());
        CityList.getInstance().loadCacheCityData();
        shadowOf(Looper.getMainLooper()).idle();
        TravelAssistantItem item = trip("北京,上海", "2026/12/20,2026/12/21", "2026/12/23");
        TravelHelperEditActivity plan = Robolectric.buildActivity(TravelHelperEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TravelHelperEditActivity.class)
                        .putExtra("list_detail_item", item)).setup().get();
        ListView days = plan.findViewById(R.id.travelassistant_detail_page_list_view);
        // Four day rows: the trip runs from the first start to the last end, both included, so the
        // 20th to the 23rd gives four days.
        assertEquals(4, days.getAdapter().getCount());
        plan.findViewById(R.id.travelassistant_detail_page_right_edit).performClick();
        com.prirator.suitcase.business.travel.edittraveline.EditTravelLineActivity edit =
                TripCreateJobTest.follow(plan, com.prirator.suitcase.business.travel.edittraveline.EditTravelLineActivity.class);
        ListView line = edit.findViewById(R.id.travel_page_drag_list);
        // The drag list starts with a single row for this two-city line.
        assertEquals(1, line.getAdapter().getCount());
        // a city added to the line, then the line saved: the plan gets its days again
        edit.findViewById(R.id.travel_page_keep_add).performClick();
        TripCreateJobTest.pickHotCity(edit, "北京");
        // Adding 北京 appends a second row.
        assertEquals(2, line.getAdapter().getCount());
        // the line reordered: in edit mode the second stop is dragged above the first
        edit.findViewById(R.id.travel_page_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View first = line.getChildAt(0), second = line.getChildAt(1);
        // The drag runs from the middle of the second row to 5 px below the first row's top, near
        // the left edge at x = 5.
        float x = 5, from = second.getTop() + second.getHeight() / 2f, to = first.getTop() + 5;
        long t = SystemClock.uptimeMillis();
        // Down, move and up, 50 ms apart, are dispatched to the list so its drag handling sees one
        // continuous gesture.
        line.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        line.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, to, 0));
        line.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, to, 0));
        // A second click on the edit button leaves edit mode. The title action then saves and puts
        // the edited trip in the result intent.
        edit.findViewById(R.id.travel_page_edit).performClick();
        edit.findViewById(R.id.suitcase_title_right_action).performClick();
        TravelAssistantItem saved = shadowOf(edit).getResultIntent().getParcelableExtra("list_detail_item");
        // With the added 北京 now above 上海 after the first city, the line reads 北京,北京,上海 in both the
        // result and the stored row.
        assertEquals("北京,北京,上海", saved.travelline);
        assertEquals("北京,北京,上海", com.prirator.suitcase.database.operate.TravelDBOperate
                .searchTravelHelper(String.valueOf(item.id)).travelline);
    }

    /** A day's 天气 opens the weather icons; the one picked is the day's weather, stored and shown. */
    @Test
    public void chooseDayWeather() {
        MyApp.setAppContext(RuntimeEnvironment.getApplication());
        CityList.getInstance().loadCacheCityData();
        shadowOf(Looper.getMainLooper()).idle();
        // A one-city trip has no end date, so endDates is empty.
        TravelAssistantItem item = trip("北京", "2026/12/20", "");
        // what the trip list's "edit content" sends (TravelHelperListActivity.editContent)
        TravelHelperEditActivity plan = Robolectric.buildActivity(TravelHelperEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TravelHelperEditActivity.class)
                        .putExtra("list_detail_item", item).putExtra("list_detail_pos", 0)).setup().get();
        ListView days = plan.findViewById(R.id.travelassistant_detail_page_list_view);
        // getChildAt needs the row to be laid out, which setup provides. The label reads 天气 while
        // no weather has been chosen.
        TextView weather = days.getChildAt(0).findViewById(R.id.travelassistant_detail_page_weather_txt);
        assertEquals("天气", weather.getText().toString());
        weather.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View chooser = plan.findViewById(R.id.travelassistant_detail_page_weather_choose);
        assertEquals(View.VISIBLE, chooser.getVisibility());
        GridView icons = plan.findViewById(R.id.travelassistant_detail_page_weather_gridview);
        // Six icons are laid out and the third has a height, so the click at position 2 hits a
        // real view.
        assertEquals(6, icons.getChildCount());
        assertTrue(icons.getChildAt(2).getHeight() > 0);
        // the third icon: 阴
        icons.performItemClick(icons.getChildAt(2), 2, 2);
        // Advances the main looper clock by a second so delayed work queued by the click has run
        // before the chooser's visibility is checked.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(View.GONE, chooser.getVisibility());
        // The stored weathercode equals the picked position, 2.
        assertEquals(2, TravelDBOperate.searchTravelDayItems(String.valueOf(item.id)).get(0).weathercode);
        // The row is looked up again, since the list may have rebound it after the change.
        weather = days.getChildAt(0).findViewById(R.id.travelassistant_detail_page_weather_txt);
        assertEquals("阴", weather.getText().toString());
    }

    /** Days come from the dates: a stop starting the same day joins that day, a stay fills every day. */
    @Test
    public void daysFromDates() {
        // Trace: 北京 and 上海 both start on the 30th and 上海 ends there, so they share day 1. 东京 runs
        // from the 31st to the 2nd of the next year, giving days 2 to 4 across the year change.
        TravelAssistantItem item = trip("北京,上海,东京", "2026/12/30,2026/12/30,2026/12/31", "2026/12/30,2027/01/02");
        List<DayAssistantItem> days = TravelDBOperate.searchTravelDayItems(String.valueOf(item.id));
        assertEquals(4, days.size());
        String[] dates = {"2026/12/30", "2026/12/31", "2027/01/01", "2027/01/02"};
        String[] lines = {"北京,上海", "东京", "东京", "东京"};
        // tripDay counts from 1, in date order.
        for (int i = 0; i < 4; i++) {
            assertEquals(i + 1, days.get(i).tripDay);
            assertEquals(dates[i], days.get(i).date);
            assertEquals(lines[i], days.get(i).travelline);
        }
        // the line shortened and saved again: the surplus days go
        item.travelline = "北京,上海";
        item.startDates = "2026/12/30,2026/12/30";
        item.endDates = "2026/12/30";
        // Saving the shortened line rebuilds the days. Both cities now start and end on the 30th,
        // which leaves one day.
        TripHelperManager.updateTravelAssistant(item);
        assertEquals(1, TravelDBOperate.searchTravelDayItems(String.valueOf(item.id)).size());
    }

    /** A stay over the clocks' change in the phone's time zone still fills every day. */
    @Test
    public void daysOverDaylightSavingChanges() {
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        // The default zone is global to the JVM, so it is saved first and restored in finally to
        // keep other tests unaffected.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Europe/Berlin"));
        try {
            // Each window spans a clock change in this zone, where one calendar day lasts 23 or 25
            // hours. Both stays must still count five days, ends included.
            TravelAssistantItem spring = trip("柏林,巴黎", "2026/03/27,2026/03/28", "2026/03/31");
            assertEquals(5, TravelDBOperate.searchTravelDayItems(String.valueOf(spring.id)).size());
            TravelAssistantItem autumn = trip("柏林,巴黎", "2026/10/23,2026/10/24", "2026/10/27");
            List<DayAssistantItem> days = TravelDBOperate.searchTravelDayItems(String.valueOf(autumn.id));
            assertEquals(5, days.size());
            // The fourth autumn day must still be the 26th, so no date is skipped or repeated
            // across the longer day.
            assertEquals("2026/10/26", days.get(3).date);
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
    }

    /** A trip's line shortened: another trip keeps its note, spot and photo counts. */
    @Test
    public void shortenedLineLeavesOtherTripsCounts() {
        // The other trip is saved first, and then its counts are written directly so they differ
        // from the defaults.
        TravelAssistantItem other = trip("东京", "2026/11/01", "");
        android.content.ContentValues counts = new android.content.ContentValues();
        counts.put("notes", 2);
        counts.put("viewspots", 3);
        counts.put("photos", 4);
        DBDataImpl.getInstance().update("TB_TravelAssistant", counts, "id=" + other.id, null);
        TravelAssistantItem item = trip("北京,上海", "2026/12/20,2026/12/21", "2026/12/23");
        item.travelline = "北京";
        item.startDates = "2026/12/20";
        item.endDates = "";
        // Shortening item to one city changes its own days; the other trip's notes, viewspots and
        // photos must come back unchanged.
        TripHelperManager.updateTravelAssistant(item);
        TravelAssistantItem stored = TravelDBOperate.searchTravelHelper(String.valueOf(other.id));
        assertEquals(2, stored.notes);
        assertEquals(3, stored.viewspots);
        assertEquals(4, stored.photos);
    }

    /** The only trip stored (the app's database outlives a test in the same sandbox). */
    private static TravelAssistantItem onlyTrip() {
        // Removes every trip row so the list shows exactly one trip; only this table is cleared.
        DBDataImpl.getInstance().execSQL("delete from TB_TravelAssistant");
        return trip("北京,上海", "2026/12/20,2026/12/21", "2026/12/23");
    }

    /** The trip list as the travel tab's title opens it (MainTravelHelperFragment). */
    private static TravelHelperListActivity tripList() {
        // A plain Activity launches the list with an empty userId and the title 行程助手, as the tab
        // does. The list is then built from the intent that was started for result.
        Activity tab = Robolectric.buildActivity(Activity.class).setup().get();
        TravelHelperListActivity.gotoMeForResult(tab, "", "行程助手",
                MainTravelHelperFragment.REQUEST_CODE_CHANGE_TRAVEL_HELPER);
        return Robolectric.buildActivity(TravelHelperListActivity.class,
                shadowOf(tab).getNextStartedActivityForResult().intent).setup().get();
    }

    /** The list's first trip row, as the list shows it now. */
    private static View row(TravelHelperListActivity list) {
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.lvListView)).getRefreshableView();
        // With headers present, ListView.getAdapter wraps them into the adapter, so the first trip
        // sits after them. getView with no convertView builds a new row on each call, bound to the
        // current data.
        return rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Types a title into the title dialog the row opened and confirms it. */
    private static void typeTitle(String title) {
        // The row's click opened this dialog, so it is the most recent one shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.login_center_jour_add_title_edittext)).setText(title);
        dialog.findViewById(R.id.login_center_jour_add_title_sure).performClick();
        // Confirming must close the dialog.
        assertEquals(false, dialog.isShowing());
    }

    /** The trip's title tapped on the list, then through the ··· menu: typed, shown and stored. */
    @Test
    public void tripTitleEditedOnTheList() {
        TravelAssistantItem trip = onlyTrip();
        TravelHelperListActivity list = tripList();
        // A trip with no title shows the placeholder 添加标题.
        assertEquals("添加标题", text(row(list), R.id.tvUserYouJiTitle));
        // Tapping the title itself opens the title dialog. The menu's 编辑标题 entry below opens one
        // with the same fields.
        row(list).findViewById(R.id.tvUserYouJiTitle).performClick();
        typeTitle("京沪四日");
        // row(list) is rebuilt, so it shows the stored title.
        assertEquals("京沪四日", text(row(list), R.id.tvUserYouJiTitle));
        assertEquals("京沪四日", TravelDBOperate.searchTravelHelper(String.valueOf(trip.id)).title);

        row(list).findViewById(R.id.ivUserYouJiEditMenu).performClick();
        DialogMenus.choose("编辑标题");
        typeTitle("冬日京沪");
        assertEquals("冬日京沪", TravelDBOperate.searchTravelHelper(String.valueOf(trip.id)).title);
    }

    /** The trip's ··· menu: made private, its cover picked from the gallery, its plan opened, deleted; shared from the row. */
    @Test
    public void tripListMenuEntries() throws Exception {
        TravelAssistantItem trip = onlyTrip();
        TravelHelperListActivity list = tripList();
        row(list).findViewById(R.id.ivUserYouJiEditMenu).performClick();
        // The menu offers these six entries, in this order.
        assertEquals(Arrays.asList("编辑标题", "设置封面", "编辑内容", "设为私密游记", "删除游记", "取消"), DialogMenus.shown());
        DialogMenus.choose("设为私密游记");
        assertEquals("私密", text(row(list), R.id.tvPrivate));
        // Making the trip private stores priva as the string 0 and shows 私密 on the row.
        assertEquals("0", TravelDBOperate.searchTravelHelper(String.valueOf(trip.id)).priva);
        row(list).findViewById(R.id.ivUserYouJiEditMenu).performClick();
        // When the menu is reopened, the fourth entry offers the opposite action.
        assertEquals("设为公开游记", DialogMenus.shown().get(3));
        DialogMenus.choose("取消");
        // 取消 closes the menu without making a change.
        assertEquals(false, ShadowDialog.getLatestDialog().isShowing());

        // the cover: "from the gallery", a picture of the phone tapped there
        Robolectric.setupContentProvider(GalleryPickJobTest.MediaStoreProvider.class, MediaStore.AUTHORITY);
        // A real 8×8 PNG in the app's files directory; its path becomes the media row's DATA
        // column.
        File pic = new File(RuntimeEnvironment.getApplication().getFilesDir(), "great-wall.png");
        try (FileOutputStream out = new FileOutputStream(pic)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        android.content.ContentValues media = new android.content.ContentValues();
        media.put(MediaStore.Images.Media.DATA, pic.getAbsolutePath());
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, media);
        row(list).findViewById(R.id.ivUserYouJiEditMenu).performClick();
        // The cover entry opens a popup whose second child is the gallery option.
        DialogMenus.choose("设置封面");
        ((LinearLayout) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
                .getChildAt(1).performClick();
        // The list started the gallery for a result. The gallery is built from that intent, and
        // its first picture is tapped.
        Intent pick = shadowOf(list).getNextStartedActivityForResult().intent;
        Activity gallery = Robolectric.buildActivity(CustomGalleryActivity.class, pick).setup().get();
        GridView grid = gallery.findViewById(R.id.gridGallery);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // The gallery's result is handed back by hand. The cover is then stored both on the trip
        // row and as an image record for the trip.
        shadowOf(list).receiveResult(pick, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        assertEquals(pic.getAbsolutePath(), TravelDBOperate.searchTravelHelper(String.valueOf(trip.id)).imgPath);
        assertEquals(pic.getAbsolutePath(), ImageDBOperate.getImage(String.valueOf(trip.id), 1, true).path);

        // its content: the trip plan with its days
        row(list).findViewById(R.id.ivUserYouJiEditMenu).performClick();
        DialogMenus.choose("编辑内容");
        // 编辑内容 opens the plan for the same trip, with its four days.
        TravelHelperEditActivity plan = TripCreateJobTest.follow(list, TravelHelperEditActivity.class);
        assertEquals(4, ((ListView) plan.findViewById(R.id.travelassistant_detail_page_list_view)).getAdapter().getCount());

        // shared from the row's share button: the share page gets the route
        row(list).findViewById(R.id.ivUserYouJiShare).performClick();
        Intent share = shadowOf(list).getNextStartedActivity();
        assertEquals(GalleryShareActivity.class.getName(), share.getComponent().getClassName());
        // The share title joins the line's cities with --, and the trip id is sent as an int
        // extra.
        assertEquals("北京--上海", share.getStringExtra("sharetitle"));
        assertEquals(trip.id, share.getIntExtra("travelassistantid", 0));

        // deleted after the confirmation
        row(list).findViewById(R.id.ivUserYouJiEditMenu).performClick();
        DialogMenus.choose("删除游记");
        // Deletion asks for confirmation first; confirming removes the trip from both the list and
        // the database.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定删除该行程的所有资料？", ((TextView) confirm.findViewById(R.id.delete_txt)).getText().toString());
        confirm.findViewById(R.id.travel_page_add_member_sure).performClick();
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.lvListView)).getRefreshableView();
        // Header and footer views are subtracted, which leaves no trip rows.
        assertEquals(0, rows.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
        assertEquals(null, TravelDBOperate.searchTravelHelper(String.valueOf(trip.id)));
    }
}
