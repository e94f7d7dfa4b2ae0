/*
 * Picks a departure and a destination on CityChoiceActivity, then reaches WeatherActivity through
 * WeatherPageDataCheckActivity and reads the names and temperatures its expandable list shows.
 * Weather comes from a ToolServer that runs only for the span of each test. setUp has an order
 * that matters: the app context is set, saved city picks are cleared, and the bundled city data is
 * loaded and waited on before any choice screen lists cities. Weather is kept in TB_AreaWeather
 * together with a date, and the test rewrites those rows with SQL to check that same-day data is
 * reused and older data is fetched again.
 */
package com.prirator.suitcase.business.weather;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.City;
import com.prirator.suitcase.bean.share.CityList;
import com.prirator.suitcase.business.citychoice.activity.CityChoiceActivity;
import com.prirator.suitcase.business.pub.pubutil.BusinessUtil;
import com.prirator.suitcase.business.weather.activity.WeatherActivity;
import com.prirator.suitcase.business.weather.activity.WeatherPageDataCheckActivity;
import com.prirator.suitcase.common.util.CacheUtils;
import com.prirator.suitcase.common.util.MyApp;
import com.prirator.suitcase.database.DBDataImpl;
import com.prirator.suitcase.testutil.ToolServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class WeatherJobTest {

    private ToolServer server;

    @Before
    public void setUp() throws Exception {
        // start() returns the server itself, so a single assignment both keeps it and starts it.
        server = new ToolServer().start();
        // as the splash does: app context, then the bundled city data into the city lists
        MyApp.setAppContext(RuntimeEnvironment.getApplication());
        // no trip set yet
        CacheUtils.getInstance().removeData("selected_cities");
        CityList.getInstance().loadCacheCityData();
        // Loading runs in the background, and the hot grid and international list would show
        // nothing until it finishes.
        ToolServer.idleUntil(() -> CityList.getInstance().isNativeDataLoaded());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Two cities picked on the city screen; the weather screen shows both, in °C and °F. */
    @Test
    public void weatherOfTwoPickedCities() throws Exception {
        // departure: a hot city of the native tab, as SetTravelActivity asks for position 0
        CityChoiceActivity choice = Robolectric.buildActivity(CityChoiceActivity.class,
                new Intent().putExtra("travel_citychoice", 0)).setup().get();
        // The hot city grid's items are City objects, which is what clickCity expects.
        GridView hot = choice.findViewById(R.id.citychoice_page_hot_city_gridview);
        clickCity(hot, "北京");
        // destination: the international list at position 1
        choice = Robolectric.buildActivity(CityChoiceActivity.class,
                new Intent().putExtra("travel_citychoice", 1)).setup().get();
        clickCity((ListView) choice.findViewById(R.id.citychoice_inter_listview), "东京");
        // getCities(false) gives the picks in departure-then-destination order.
        ArrayList<City> cities = BusinessUtil.getCities(false);
        assertEquals("北京", cities.get(0).getCityName());
        assertEquals("东京", cities.get(1).getCityName());

        WeatherPageDataCheckActivity check = Robolectric.buildActivity(
                WeatherPageDataCheckActivity.class).setup().get();
        // With cities picked, the check screen goes straight on to WeatherActivity, and the intent
        // it started is reused.
        Intent next = shadowOf(check).getNextStartedActivity();
        assertEquals(WeatherActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<WeatherActivity> c = Robolectric.buildActivity(WeatherActivity.class, next)
                .setup().visible();
        WeatherActivity weather = c.get();
        ExpandableListView list = weather.findViewById(R.id.weather_page_listview);
        // Weather arrives asynchronously, so the group count is polled until both cities are
        // shown.
        ToolServer.idleUntil(() -> list.getExpandableListAdapter().getGroupCount() == 2);
        assertEquals("Beijing", groupText(list, 0, R.id.weather_page_group_city));
        assertEquals("Tokyo", groupText(list, 1, R.id.weather_page_group_city));
        // Tokyo today: high 12, low 4 -> 8 °C
        assertEquals("8°C", groupText(list, 1, R.id.weather_page_group_temp));
        // the forecast curve under an opened city
        list.expandGroup(1);
        shadowOf(Looper.getMainLooper()).idle();
        // An opened city has exactly one child, the forecast curve.
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(1));
        // Building the curve view without an exception is all that is checked here.
        list.getExpandableListAdapter().getChildView(1, 0, true, null, list);

        // A click on the switch changes the unit and a second click changes it back.
        weather.findViewById(R.id.weather_page_tempmode_switch).performClick();
        // 8 °C = 46.4 °F, shown as whole degrees
        assertEquals("46°F", groupText(list, 1, R.id.weather_page_group_temp));
        weather.findViewById(R.id.weather_page_tempmode_switch).performClick();
        assertEquals("8°C", groupText(list, 1, R.id.weather_page_group_temp));

        // opened again the same day: the stored weather is kept, not asked again
        DBDataImpl.getInstance().execSQL("update TB_AreaWeather set temp = '30'");
        ExpandableListView again = Robolectric.buildActivity(WeatherActivity.class).setup().get()
                .findViewById(R.id.weather_page_listview);
        // The sleep gives the background load time to finish before the looper runs its result.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("30°C", groupText(again, 1, R.id.weather_page_group_temp));
        // stored on an earlier day: asked again
        DBDataImpl.getInstance().execSQL("update TB_AreaWeather set date = '2020-01-01'");
        ExpandableListView stale = Robolectric.buildActivity(WeatherActivity.class).setup().get()
                .findViewById(R.id.weather_page_listview);
        ToolServer.idleUntil(() -> "8°C".equals(groupText(stale, 1, R.id.weather_page_group_temp)));
    }

    /**
     * Clicks the first item whose city name matches, searching in adapter order, and fails with an
     * AssertionError naming the city if none does.
     */
    private static void clickCity(android.widget.AbsListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            City city = (City) list.getAdapter().getItem(i);
            if (name.equals(city.getCityName())) {
                // The position doubles as the item id.
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    /**
     * Builds a fresh group view with no convertView, so the text read comes from the adapter's
     * current data and not from rows on screen.
     */
    private static String groupText(ExpandableListView list, int group, int id) {
        return ((TextView) list.getExpandableListAdapter().getGroupView(group, false, null, list)
                .findViewById(id)).getText().toString();
    }
}
