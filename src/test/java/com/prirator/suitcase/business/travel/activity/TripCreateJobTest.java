/*
 * Drives trip creation end to end under Robolectric. The set-trip screen launches the city picker
 * and the calendar. Each picker is built from the intent the screen sent, tapped the way a user
 * would, and its result is handed back by hand. The static helpers follow, back, pickHotCity and
 * pickDay form that launch, pick and return cycle, so each pick must come right after the click
 * that started its picker; TripPlanJobTest reuses follow and pickHotCity. After the picks the test
 * checks the map route, the stored trip row and the trip list.
 */
package com.prirator.suitcase.business.travel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.TravelAssistantItem;
import com.prirator.suitcase.bean.share.CityList;
import com.prirator.suitcase.business.citychoice.activity.CityChoiceActivity;
import com.prirator.suitcase.business.clock.activity.CalendarActivity;
import com.prirator.suitcase.business.map.activity.MapActivity;
import com.prirator.suitcase.business.clock.view.CalendarPickerView;
import com.prirator.suitcase.database.operate.TravelDBOperate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import com.prirator.suitcase.common.util.MyApp;

import java.util.Calendar;
import java.util.List;
import com.prirator.suitcase.common.util.DateUtil;

/** A trip created on SetTravelActivity with two cities picked and a date from the calendar. */
@RunWith(RobolectricTestRunner.class)
public class TripCreateJobTest {

    /** Starts the activity the screen asked for, with the intent it sent. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        // Takes the oldest started intent still queued on the screen and removes it from the
        // queue, so a later follow sees the next launch. The screen must have started one, or sent
        // is null and the next line throws.
        Intent sent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), sent.getComponent().getClassName());
        // setup() runs create, start and resume, so the picker's views exist and can be tapped at
        // once.
        return Robolectric.buildActivity(type, sent).setup().get();
    }

    /** Hands the picked screen's result back to the screen that asked for it. */
    static void back(Activity from, Activity picked) {
        // The picker must already have called finish, and its result code and data are read from
        // it after that.
        assertTrue(picked.isFinishing());
        // Delivers the result as onActivityResult for the request the picker was started with; the
        // calling screen gets no result unless it is handed over here.
        shadowOf(from).receiveResult(picked.getIntent(), shadowOf(picked).getResultCode(), shadowOf(picked).getResultIntent());
        // Runs whatever the result handler posted to the main looper, so the calling screen's
        // views are current before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Picks the hot-city grid entry whose city name equals name and returns the result to from;
     * from must have just launched CityChoiceActivity.
     */
    static void pickHotCity(Activity from, String name) {
        CityChoiceActivity choice = follow(from, CityChoiceActivity.class);
        AdapterView<?> grid = choice.findViewById(R.id.citychoice_page_hot_city_gridview);
        // Every matching entry is clicked. With no match nothing is clicked, the picker never
        // finishes, and back fails its assertion.
        for (int i = 0; i < grid.getCount(); i++) {
            if (name.equals(((com.prirator.suitcase.bean.db.City) grid.getItemAtPosition(i)).getCityName())) {
                grid.performItemClick(null, i, i);
            }
        }
        back(from, choice);
    }

    /**
     * Taps the given day on CalendarActivity and returns the result; from must have just launched
     * the calendar.
     */
    static void pickDay(Activity from, Calendar day) {
        CalendarActivity cal = follow(from, CalendarActivity.class);
        // The calendar gets its starting date as a slash-separated string in this extra, and part
        // 1 is read as the month, 1 to 12.
        String[] shown = cal.getIntent().getStringExtra("account_to_calendar").split("/");
        // Only one forward step is taken, so day must fall in the shown month or the month after
        // it. Calendar.MONTH counts from 0, hence the + 1.
        if (Integer.parseInt(shown[1]) != day.get(Calendar.MONTH) + 1) {
            cal.findViewById(R.id.calendar_month_next).performClick();
        }
        CalendarPickerView view = cal.findViewById(R.id.calendar_view);
        float d = cal.getResources().getDisplayMetrics().density;
        Calendar first = (Calendar) day.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // This is the cell index in a seven-column grid whose first column is Sunday: the weekday
        // offset of the 1st plus the day minus 1. Example: a month starting on a Wednesday gives
        // offset 3, so day 10 lands in cell 12, which is column 5, row 1.
        int cell = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + day.get(Calendar.DAY_OF_MONTH) - 1;
        // Horizontal centre of the column, where each column is a seventh of the view's width; for
        // column 5 that is width / 7 × 5.5.
        float x = view.getWidth() / 7f * (cell % 7 + 0.5f);
        // Vertical centre of the row in pixels: rows are taken as 44 dp apart starting 80 dp below
        // the view's top, scaled by density. For row 1 that is 80 + 44 × 1.5 = 146 dp.
        float y = 80 * d + 44 * d * (cell / 7 + 0.5f);
        long t = SystemClock.uptimeMillis();
        // A down and then an up at the same point 50 ms later are dispatched straight to the view,
        // which takes them as a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        back(from, cal);
    }

    @Test
    public void createTrip() {
        // what the launcher (LoadActivity) does first
        MyApp.setAppContext(RuntimeEnvironment.getApplication());
        // Loads the city data that the hot-city grid shows. The idle after it lets any work the
        // loading posted finish before the screen is built.
        CityList.getInstance().loadCacheCityData();
        shadowOf(Looper.getMainLooper()).idle();
        SetTravelActivity set = Robolectric.buildActivity(SetTravelActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SetTravelActivity.class).putExtra("forResult", true)).setup().get();
        // nothing picked yet: the trip cannot be started
        assertFalse(set.findViewById(R.id.travel_page_start_travel).isEnabled());
        // The first city's select button sits on the screen itself, and its result fills
        // travel_page_right_city_id.
        set.findViewById(R.id.travel_page_item_select_city).performClick();
        pickHotCity(set, "北京");
        assertEquals("北京", ((TextView) set.findViewById(R.id.travel_page_right_city_id)).getText().toString());
        ListView rows = set.findViewById(R.id.travel_page_drag_list);
        // Builds a fresh view for the first destination row from the adapter. Its click handlers
        // act on that row's data, so the view need not be on screen.
        View row = rows.getAdapter().getView(0, null, rows);
        row.findViewById(R.id.travel_page_item_select_city).performClick();
        pickHotCity(set, "上海");
        // With two cities the trip becomes startable.
        assertTrue(set.findViewById(R.id.travel_page_start_travel).isEnabled());
        // the destination's end date, picked on the calendar; the trip then spans four days
        row = rows.getAdapter().getView(0, null, rows);
        // The destination's start date is read now, before the end is picked, so it can be
        // compared with the stored startDates later.
        String start = ((TextView) row.findViewById(R.id.travel_page_calendar_left_date_txt)).getText().toString();
        row.findViewById(R.id.travel_page_listitem_second_date).performClick();
        Calendar end = Calendar.getInstance();
        // Today plus 3 days. With today as the first start, the trip covers today through that
        // day, which is 4 days counted inclusively.
        end.add(Calendar.DATE, 3);
        pickDay(set, end);
        row = rows.getAdapter().getView(0, null, rows);
        assertEquals(DateUtil.getDate(end),
                ((TextView) row.findViewById(R.id.travel_page_calendar_right_date_txt)).getText().toString());
        // The title's map shows the route, a marker per city joined by a line
        set.findViewById(R.id.suitcase_title_right_action).performClick();
        com.baidu.mapapi.map.BaiduMap map = ((com.baidu.mapapi.map.MapView) follow(set, MapActivity.class)
                .findViewById(R.id.map_page_mapview)).getMap();
        // Three overlays, the third a polyline holding one point for each of the two cities
        // picked.
        assertEquals(3, map.getOverlays().size());
        assertEquals(2, ((com.baidu.mapapi.map.PolylineOptions) map.getOverlays().get(2)).getPoints().size());
        assertEquals(39.90, map.getMapStatus().target.latitude, 1e-9);
        set.findViewById(R.id.travel_page_start_travel).performClick();
        List<TravelAssistantItem> trips = TravelDBOperate.searchUserTravelAssistantItems();
        assertEquals(1, trips.size());
        assertEquals("北京,上海", trips.get(0).travelline);
        // startDates holds one date per city, with the first city starting today; endDates holds
        // only the destination's end.
        assertEquals(DateUtil.getDate(Calendar.getInstance()) + "," + start, trips.get(0).startDates);
        assertEquals(DateUtil.getDate(end), trips.get(0).endDates);
        assertEquals(4, trips.get(0).days);
        // the trip list shows it
        TravelHelperListActivity list = Robolectric.buildActivity(TravelHelperListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TravelHelperListActivity.class)).setup().get();
        ListView shown = ((com.handmark.pulltorefresh.library.PullToRefreshListView) list.findViewById(R.id.lvListView)).getRefreshableView();
        // The pull-to-refresh list adds its own header and footer views, so those are subtracted
        // to count only the trip rows.
        assertEquals(1, shown.getCount() - shown.getHeaderViewsCount() - shown.getFooterViewsCount());
    }
}
