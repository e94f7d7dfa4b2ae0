/*
 * Drives ViewSpotPlanActivity under Robolectric against a MeTabServer that runs only for the span
 * of each test. Spots are made on AddViewSpotActivity, and the intent that screen starts is handed
 * to the plan activity through newIntent. The main looper is idled so the UI reacts, and then
 * server.idleUntil blocks until ViewSpotDBOperate holds the expected rows for the day. Checks read
 * both the local rows and the server store's "trip-viewspots" records. Each step that clicks list
 * rows or saves first waits for storage to catch up, because storing happens off the test thread.
 */
package com.prirator.suitcase.business.viewspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.DayAssistantItem;
import com.prirator.suitcase.bean.db.ViewedSpotItem;
import com.prirator.suitcase.database.operate.ViewSpotDBOperate;
import com.prirator.suitcase.testutil.AddressGeocoder;
import com.prirator.suitcase.testutil.MapPick;
import com.prirator.suitcase.testutil.MeTabServer;
import com.prirator.suitcase.testutil.TripItems;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewSpotPlanJobTest {

    /**
     * JUnit builds a new test instance for each test method, so every test starts with its own
     * server.
     */
    private final MeTabServer server = new MeTabServer();

    @Before
    public void setUp() throws Exception {
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** What the trip plan's spot row sends for day (ViewSpotPlanActivity.gotoMeForResult). */
    private static Intent planIntent(DayAssistantItem day) {
        // Position 0 is always passed, and every test here uses the first day of a trip.
        return new Intent(RuntimeEnvironment.getApplication(), ViewSpotPlanActivity.class)
                .putExtra("day_item", day).putExtra("day_pos", 0);
    }

    /** The day's spot plan with a spot created by name, stored, and opened in its editor. */
    private ViewSpotPlanActivity editNewSpot(DayAssistantItem day, String name) throws Exception {
        // setup() takes the activity through create, start and resume before any view is touched.
        ActivityController<ViewSpotPlanActivity> controller = Robolectric.buildActivity(ViewSpotPlanActivity.class, planIntent(day)).setup();
        // Hands over the spot just created, as if the add screen had returned to the plan.
        controller.newIntent(createSpot(name));
        shadowOf(Looper.getMainLooper()).idle();
        // Waits until exactly one spot is stored for the day, so the editor opens on a stored row
        // and the save that follows has a stored spot to update.
        server.idleUntil(() -> ViewSpotDBOperate.searchViewedSpotByDayAssistanId(String.valueOf(day.id)).size() == 1);
        ((ListView) controller.get().findViewById(R.id.viewspot_page_listview)).performItemClick(null, 0, 0);
        // Idling lets the row click finish opening the editor before the caller touches its
        // fields.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** A spot created by name, as the spot list's "create" entry does (AddViewSpotActivity.gotoMe). */
    private static Intent createSpot(String name) {
        // An empty search key means the add screen opens with nothing typed in.
        AddViewSpotActivity add = Robolectric.buildActivity(AddViewSpotActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddViewSpotActivity.class).putExtra("searchKey", ""))
                .setup().get();
        ((EditText) add.findViewById(R.id.etAddViewSpotInput)).setText(name);
        // The title action carries out the create with whatever name is in the input field.
        add.getIvTitleAction01().performClick();
        // Returns null when the click started nothing, which is what a blank name gives.
        return shadowOf(add).getNextStartedActivity();
    }

    /**
     * Covers the full round of adding two spots, editing one, opening its line map and leaving the
     * plan.
     */
    @Test
    public void addSpotsEditOneAndShowTheLine() throws Exception {
        // Builds the first day of a trip to the given city on the given date.
        DayAssistantItem day = TripItems.firstDayOfTrip("北京", "2026/12/20");
        Intent intent = planIntent(day);
        ActivityController<ViewSpotPlanActivity> controller = Robolectric.buildActivity(ViewSpotPlanActivity.class, intent).setup();
        ViewSpotPlanActivity plan = controller.get();
        plan.findViewById(R.id.add_viewpoint_btn).performClick();
        Intent search = shadowOf(plan).getNextStartedActivity();
        // The add button opens the spot list screen and passes a locKey extra of "1".
        assertEquals(TCViewSpotListActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("1", search.getStringExtra("locKey"));

        // a name is required
        assertNull(createSpot(" "));
        // A blank name starts nothing and shows a toast asking for a spot name.
        assertEquals("请输入景点名称", ShadowToast.getTextOfLatestToast());
        controller.newIntent(createSpot("故宫"));
        controller.newIntent(createSpot("天坛"));
        // A single idle after both intents is enough for both rows to appear.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = plan.findViewById(R.id.viewspot_page_listview);
        assertEquals(2, list.getAdapter().getCount());
        // Both spots must be stored before a row is clicked, or the edit could reach an unstored
        // spot.
        server.idleUntil(() -> ViewSpotDBOperate.searchViewedSpotByDayAssistanId(String.valueOf(day.id)).size() == 2);

        // edit the second spot: its address is stored here and on the server
        list.performItemClick(null, 1, 1);
        // The editor needs the looper to run before its address field can be found.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) plan.findViewById(R.id.viewspot_page_viewspot_address)).setText("天坛路甲1号");
        // The right title action saves the spot in the editor.
        plan.suitcase_title_right_action.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The server record arrives asynchronously, so its address is read only once the record
        // exists.
        server.idleUntil(() -> server.store().findOne("trip-viewspots", "name", "天坛") != null);
        assertEquals("天坛路甲1号", server.store().findOne("trip-viewspots", "name", "天坛").getString("address"));
        List<ViewedSpotItem> stored = ViewSpotDBOperate.searchViewedSpotByDayAssistanId(String.valueOf(day.id));
        // Index 1 works only because stored rows come back in the same order as the list.
        assertEquals("天坛路甲1号", stored.get(1).address);

        // the line on the map, and back to the plan with the count
        plan.suitcase_title_second_right_action.performClick();
        // The second title action starts the line map, and that started intent is captured here.
        Intent map = shadowOf(plan).getNextStartedActivity();
        // Building the map screen from that intent and running setup without an exception is the
        // check.
        ViewSpotLineMapActivity line = Robolectric.buildActivity(ViewSpotLineMapActivity.class, map).setup().get();
        plan.suitcase_title_back.performClick();
        // The back action ends the plan activity.
        assertTrue(plan.isFinishing());
    }

    /**
     * A reorder made through the adapter's drop is persisted, and a fresh plan screen reads it
     * back.
     */
    @Test
    public void droppedOrderIsKept() throws Exception {
        DayAssistantItem day = TripItems.firstDayOfTrip("北京", "2026/12/20");
        Intent intent = planIntent(day);
        ActivityController<ViewSpotPlanActivity> controller = Robolectric.buildActivity(ViewSpotPlanActivity.class, intent).setup();
        for (String name : new String[] {"故宫", "天坛", "颐和园"}) {
            // All three intents are sent before the looper idles, and they are handled in this
            // order.
            controller.newIntent(createSpot(name));
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Waits for all three spots before dropping, so the move acts on stored rows.
        server.idleUntil(() -> ViewSpotDBOperate.searchViewedSpotByDayAssistanId(String.valueOf(day.id)).size() == 3);
        ListView list = controller.get().findViewById(R.id.viewspot_page_listview);
        // the drag list's drop: the first spot moved to the end
        ((com.prirator.suitcase.business.viewspot.adapter.ViewSpotPlanListAdapter) list.getAdapter()).onDrop(0, 2);
        // onDrop(0, 2) moves the first row to the last index, giving 天坛 颐和园 故宫, and the wait ends
        // once storage shows 故宫 at index 2.
        server.idleUntil(() -> "故宫".equals(ViewSpotDBOperate.searchViewedSpotByDayAssistanId(String.valueOf(day.id)).get(2).name));

        // A new activity built from the same intent gets its order only from storage, not from the
        // first screen's adapter.
        ViewSpotPlanActivity again = Robolectric.buildActivity(ViewSpotPlanActivity.class, intent).setup().get();
        ListView shown = again.findViewById(R.id.viewspot_page_listview);
        String order = "";
        for (int i = 0; i < shown.getAdapter().getCount(); i++) {
            // Each name is followed by a space, so the expected string ends with one as well.
            order += ((ViewedSpotItem) shown.getAdapter().getItem(i)).name + " ";
        }
        assertEquals("天坛 颐和园 故宫 ", order);
    }

    /** A price typed on the spot editor's keypad: divisions go left to right, one by zero is not taken. */
    @Test
    public void keypadPriceIsStored() throws Exception {
        DayAssistantItem day = TripItems.firstDayOfTrip("北京", "2026/12/20");
        ViewSpotPlanActivity plan = editNewSpot(day, "故宫");
        // Tapping the price area brings up the calculator keypad.
        plan.findViewById(R.id.viewspot_page_viewspot_price_area).performClick();
        GridView keypad = plan.findViewById(R.id.viewspot_page_calc_gridview);
        for (char c : "100/5/2/0".toCharArray()) {
            // Each character's index in the layout string is its grid position, so '1' is 0, '0'
            // is 12 and '/' is 15, and 100/5/2/0 works out to 100/5 = 20, then 20/2 = 10, with the
            // division by 0 refused so 10 stays.
            keypad.performItemClick(null, "123+456-789x0.b/".indexOf(c), 0);
        }
        // The calculator area is clicked before saving, and the stored price then matches the
        // keypad result.
        plan.findViewById(R.id.viewspot_page_calc_area).performClick();
        plan.suitcase_title_right_action.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        server.idleUntil(() -> server.store().findOne("trip-viewspots", "name", "故宫") != null);
        // The price is stored with two decimals, so 10 becomes "10.00".
        assertEquals("10.00", ViewSpotDBOperate.searchViewedSpotByDayAssistanId(String.valueOf(day.id)).get(0).getPrice());
    }

    /** The spot's place picked on the map in its editor is stored with it. */
    @Test
    @Config(shadows = AddressGeocoder.class)
    public void placePickedOnTheMapIsStored() throws Exception {
        DayAssistantItem day = TripItems.firstDayOfTrip("北京", "2026/12/20");
        ViewSpotPlanActivity plan = editNewSpot(day, "故宫");
        // auto_get starts the map picker with startActivityForResult.
        plan.findViewById(R.id.auto_get).performClick();
        Intent map = shadowOf(plan).getNextStartedActivityForResult().intent;
        // receiveResult passes the map's pick at 31.23, 121.47 to the plan as an OK result.
        shadowOf(plan).receiveResult(map, Activity.RESULT_OK, MapPick.pick(map, 31.23, 121.47));
        // The address field is filled from the geocoded pick before anything is saved.
        assertEquals(AddressGeocoder.ADDRESS, ((TextView) plan.findViewById(R.id.viewspot_page_viewspot_address)).getText().toString());
        plan.suitcase_title_right_action.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The first record to exist may not carry the geocoded address yet, so the wait covers
        // both conditions.
        server.idleUntil(() -> server.store().findOne("trip-viewspots", "name", "故宫") != null
                && AddressGeocoder.ADDRESS.equals(server.store().findOne("trip-viewspots", "name", "故宫").getString("address")));
        // The server keeps the latitude as the text "31.23".
        assertEquals("31.23", server.store().findOne("trip-viewspots", "name", "故宫").getString("latitude"));
        ViewedSpotItem stored = ViewSpotDBOperate.searchViewedSpotByDayAssistanId(String.valueOf(day.id)).get(0);
        assertEquals("31.23", stored.getLatitude());
        assertEquals("121.47", stored.getLongitude());
    }

    /** A spot dragged in edit mode and let go on the line between two rows lands on the row above the line. */
    @Test
    public void spotDroppedOnARowLineLandsThere() throws Exception {
        DayAssistantItem day = TripItems.firstDayOfTrip("北京", "2026/12/20");
        ActivityController<ViewSpotPlanActivity> controller = Robolectric.buildActivity(ViewSpotPlanActivity.class, planIntent(day)).setup();
        for (String name : new String[] {"故宫", "天坛", "颐和园"}) {
            controller.newIntent(createSpot(name));
        }
        shadowOf(Looper.getMainLooper()).idle();
        server.idleUntil(() -> ViewSpotDBOperate.searchViewedSpotByDayAssistanId(String.valueOf(day.id)).size() == 3);
        ViewSpotPlanActivity plan = controller.get();
        // In this test the right title action is used to enter edit mode, not to save.
        plan.suitcase_title_right_action.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = plan.findViewById(R.id.viewspot_page_listview);
        // the first spot pressed long, dragged down and let go on the line below the second row
        float x = 5, from = list.getChildAt(0).getHeight() / 2f, to = list.getChildAt(1).getBottom();
        // x sits 5 px from the left edge, from is the middle of row 0, and to is the bottom edge
        // of row 1, which is the line between rows 1 and 2.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        // Advancing the clock by one second lets the long-press timeout pass, so the drag begins
        // before any move arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The move time of t + 1100 is later than the long press that has just fired.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_MOVE, x, to, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1200, MotionEvent.ACTION_UP, x, to, 0));
        // The wait ends when 故宫 sits at either index, so it cannot hang on either result, and the
        // assertion that follows decides which one is right.
        server.idleUntil(() -> "故宫".equals(ViewSpotDBOperate.searchViewedSpotByDayAssistanId(String.valueOf(day.id)).get(1).name)
                || "故宫".equals(ViewSpotDBOperate.searchViewedSpotByDayAssistanId(String.valueOf(day.id)).get(2).name));
        String order = "";
        for (ViewedSpotItem spot : ViewSpotDBOperate.searchViewedSpotByDayAssistanId(String.valueOf(day.id))) {
            order += spot.name + " ";
        }
        // Being released on the line below row 1 puts 故宫 at index 1, the row above the line.
        assertEquals("天坛 故宫 颐和园 ", order);
    }
}
