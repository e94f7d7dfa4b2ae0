package com.prirator.suitcase.business.travel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.Module;
import com.prirator.suitcase.bean.db.TravelAssistantItem;
import com.prirator.suitcase.bean.share.CityList;
import com.prirator.suitcase.business.pub.pubmanager.DBManagerWithUser;
import com.prirator.suitcase.common.util.MyApp;
import com.prirator.suitcase.database.DBDataImpl;
import com.prirator.suitcase.manager.TripHelperManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import com.prirator.suitcase.bean.db.DayAssistantItem;
import com.prirator.suitcase.database.operate.TravelDBOperate;

/** J13: a trip's plan: its days, the travel line edited. */
@RunWith(RobolectricTestRunner.class)
public class TripPlanJobTest {

    /** Saves a trip the way SetTravelActivity.saveTravel does. */
    static TravelAssistantItem trip(String line, String starts, String ends) {
        TravelAssistantItem item = new TravelAssistantItem();
        item.travelline = line;
        item.startDates = starts;
        item.endDates = ends;
        long rowid = DBManagerWithUser.getInstance(2).insert("TB_TravelAssistant", item);
        ArrayList<Module> rows = DBDataImpl.getInstance().selectBySql(
                "select * from TB_TravelAssistant where rowid = " + rowid, null, TravelAssistantItem.class);
        item.id = rows.get(0).id;
        TripHelperManager.addTravelAssistant(item);
        return item;
    }

    @Test
    public void planDaysAndLine() {
        MyApp.setAppContext(RuntimeEnvironment.getApplication());
        CityList.getInstance().loadCacheCityData();
        shadowOf(Looper.getMainLooper()).idle();
        TravelAssistantItem item = trip("北京,上海", "2026/12/20,2026/12/21", "2026/12/23");
        TravelHelperEditActivity plan = Robolectric.buildActivity(TravelHelperEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TravelHelperEditActivity.class)
                        .putExtra("list_detail_item", item)).setup().get();
        ListView days = plan.findViewById(R.id.travelassistant_detail_page_list_view);
        assertEquals(4, days.getAdapter().getCount());
        plan.findViewById(R.id.travelassistant_detail_page_right_edit).performClick();
        com.prirator.suitcase.business.travel.edittraveline.EditTravelLineActivity edit =
                TripCreateJobTest.follow(plan, com.prirator.suitcase.business.travel.edittraveline.EditTravelLineActivity.class);
        ListView line = edit.findViewById(R.id.travel_page_drag_list);
        assertEquals(1, line.getAdapter().getCount());
        // a city added to the line, then the line saved: the plan gets its days again
        edit.findViewById(R.id.travel_page_keep_add).performClick();
        TripCreateJobTest.pickHotCity(edit, "北京");
        assertEquals(2, line.getAdapter().getCount());
        // the line reordered: in edit mode the second stop is dragged above the first
        edit.findViewById(R.id.travel_page_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View first = line.getChildAt(0), second = line.getChildAt(1);
        float x = 5, from = second.getTop() + second.getHeight() / 2f, to = first.getTop() + 5;
        long t = SystemClock.uptimeMillis();
        line.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        line.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, to, 0));
        line.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, to, 0));
        edit.findViewById(R.id.travel_page_edit).performClick();
        edit.findViewById(R.id.suitcase_title_right_action).performClick();
        TravelAssistantItem saved = shadowOf(edit).getResultIntent().getParcelableExtra("list_detail_item");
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
        TravelAssistantItem item = trip("北京", "2026/12/20", "");
        // what the trip list's "edit content" sends (TravelHelperListActivity.editContent)
        TravelHelperEditActivity plan = Robolectric.buildActivity(TravelHelperEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TravelHelperEditActivity.class)
                        .putExtra("list_detail_item", item).putExtra("list_detail_pos", 0)).setup().get();
        ListView days = plan.findViewById(R.id.travelassistant_detail_page_list_view);
        TextView weather = days.getChildAt(0).findViewById(R.id.travelassistant_detail_page_weather_txt);
        assertEquals("天气", weather.getText().toString());
        weather.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View chooser = plan.findViewById(R.id.travelassistant_detail_page_weather_choose);
        assertEquals(View.VISIBLE, chooser.getVisibility());
        GridView icons = plan.findViewById(R.id.travelassistant_detail_page_weather_gridview);
        assertEquals(6, icons.getChildCount());
        assertTrue(icons.getChildAt(2).getHeight() > 0);
        // the third icon: 阴
        icons.performItemClick(icons.getChildAt(2), 2, 2);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(View.GONE, chooser.getVisibility());
        assertEquals(2, TravelDBOperate.searchTravelDayItems(String.valueOf(item.id)).get(0).weathercode);
        weather = days.getChildAt(0).findViewById(R.id.travelassistant_detail_page_weather_txt);
        assertEquals("阴", weather.getText().toString());
    }

    /** Days come from the dates: a stop starting the same day joins that day, a stay fills every day. */
    @Test
    public void daysFromDates() {
        TravelAssistantItem item = trip("北京,上海,东京", "2026/12/30,2026/12/30,2026/12/31", "2026/12/30,2027/01/02");
        List<DayAssistantItem> days = TravelDBOperate.searchTravelDayItems(String.valueOf(item.id));
        assertEquals(4, days.size());
        String[] dates = {"2026/12/30", "2026/12/31", "2027/01/01", "2027/01/02"};
        String[] lines = {"北京,上海", "东京", "东京", "东京"};
        for (int i = 0; i < 4; i++) {
            assertEquals(i + 1, days.get(i).tripDay);
            assertEquals(dates[i], days.get(i).date);
            assertEquals(lines[i], days.get(i).travelline);
        }
        // the line shortened and saved again: the surplus days go
        item.travelline = "北京,上海";
        item.startDates = "2026/12/30,2026/12/30";
        item.endDates = "2026/12/30";
        TripHelperManager.updateTravelAssistant(item);
        assertEquals(1, TravelDBOperate.searchTravelDayItems(String.valueOf(item.id)).size());
    }
}
