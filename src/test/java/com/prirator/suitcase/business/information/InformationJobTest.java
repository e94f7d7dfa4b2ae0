package com.prirator.suitcase.business.information;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.City;
import com.prirator.suitcase.bean.db.Information;
import com.prirator.suitcase.business.information.activity.InformationActivity;
import com.prirator.suitcase.business.travel.activity.SetTravelActivity;
import com.prirator.suitcase.common.util.CacheUtils;
import com.prirator.suitcase.common.util.MyApp;
import com.prirator.suitcase.database.DBDataImpl;
import com.prirator.suitcase.database.operate.CityDBOperate;
import com.prirator.suitcase.testutil.ToolServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class InformationJobTest {

    private ToolServer server;

    @Before
    public void setUp() throws Exception {
        server = new ToolServer().start();
        MyApp.setAppContext(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The trip's cities as the home page leaves them: one each in Japan, France and China. */
    private static void selectTripCities() {
        ArrayList<City> trip = new ArrayList<City>();
        for (String id : new String[] {"1", "1001", "2001"}) {
            trip.add(CityDBOperate.getCityById(id));
        }
        CacheUtils.getInstance().addData("selected_cities", trip);
    }

    /** The money articles of the trip's countries; one read; all of a country's articles. */
    @Test
    public void articlesOfTheTripCountriesRead() throws Exception {
        selectTripCities();

        InformationActivity activity = Robolectric.buildActivity(InformationActivity.class)
                .setup().visible().get();
        ListView countries = activity.findViewById(R.id.information_page_listview);
        ToolServer.idleUntil(() -> countries.getAdapter().getCount() == 2);
        View japan = countries.getAdapter().getView(0, null, countries);
        assertEquals("日本", text(japan, R.id.information_page_country_mark_txt));
        LinearLayout zone = japan.findViewById(R.id.information_page_info_zone);
        // money articles only, heaviest first
        assertEquals(2, zone.getChildCount());
        assertEquals("日本的消费税", text(zone.getChildAt(0), R.id.information_page_infoTxt));
        assertEquals("法国退税", text(((LinearLayout) countries.getAdapter().getView(1, null, countries)
                .findViewById(R.id.information_page_info_zone)).getChildAt(0), R.id.information_page_infoTxt));

        // an article opened: its content loads into the web view
        zone.getChildAt(1).performClick();
        WebView web = activity.findViewById(R.id.information_page_info_webview);
        ToolServer.idleUntil(() -> shadowOf(web).getLastLoadData() != null
                && shadowOf(web).getLastLoadData().data.contains("银联"));
        assertEquals(View.VISIBLE, web.getVisibility());

        // back, then the country picture: every money article of Japan
        activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        assertEquals(View.GONE, web.getVisibility());
        japan.findViewById(R.id.information_page_country_img).performClick();
        ListView all = activity.findViewById(R.id.information_page_country_listview);
        assertEquals(View.VISIBLE, all.getVisibility());
        // the country header row, then the two articles
        ToolServer.idleUntil(() -> all.getAdapter().getCount() == 3 + all.getFooterViewsCount());
        assertEquals("在日本用现金", ((Information) all.getAdapter().getItem(2)).getInfoTitle());
    }

    /** Japan's safety articles opened after its money articles: the money articles stay stored. */
    @Test
    public void otherTypeOfArticlesStaysStored() throws Exception {
        selectTripCities();
        for (int type = 0; type < 2; type++) {
            InformationActivity activity = Robolectric.buildActivity(InformationActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), InformationActivity.class)
                            .putExtra("main_info", type)).setup().visible().get();
            ListView countries = activity.findViewById(R.id.information_page_listview);
            ToolServer.idleUntil(() -> countries.getAdapter().getCount() == 2);
            countries.getAdapter().getView(0, null, countries).findViewById(R.id.information_page_country_img).performClick();
            ListView all = activity.findViewById(R.id.information_page_country_listview);
            // the country header row, then Japan's two money articles or its one safety article
            int rows = type == 0 ? 3 : 2;
            ToolServer.idleUntil(() -> all.getAdapter().getCount() == rows + all.getFooterViewsCount());
            // the server's page has come: the loading footer is hidden
            View footer = all.getAdapter().getView(rows, null, all);
            ToolServer.idleUntil(() -> footer.getVisibility() == View.GONE);
        }
        assertEquals(2, DBDataImpl.getInstance().select("TB_Information", new String[] {"infoId"},
                "countryId='105' and infoType='0'", null, "id").size());
    }

    /** No trip set: the hint to set a city; its button opens the trip screen, the other one closes the hint. */
    @Test
    public void noTripShowsTheSetCityHint() throws Exception {
        CacheUtils.getInstance().removeData("selected_cities");
        CacheUtils.getInstance().removeData("informations");

        InformationActivity activity = Robolectric.buildActivity(InformationActivity.class)
                .setup().visible().get();
        // the server's empty answer ends the loading
        ToolServer.idleUntil(() -> activity.findViewById(R.id.infomation_page_loading).getVisibility() == View.GONE);
        View hint = activity.findViewById(R.id.information_page_set_city_toast);
        assertEquals(View.VISIBLE, hint.getVisibility());

        activity.findViewById(R.id.information_page_set_city_zone).performClick();
        Intent trip = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SetTravelActivity.class.getName(), trip.getComponent().getClassName());
        Robolectric.buildActivity(SetTravelActivity.class, trip).setup();

        activity.findViewById(R.id.information_page_no_setting).performClick();
        assertEquals(View.GONE, hint.getVisibility());
    }

    /** A trip of its departure city only: the page opens, no hint, and the server's empty answer ends the loading. */
    @Test
    public void departureCityAloneOpensThePage() throws Exception {
        ArrayList<City> trip = new ArrayList<City>();
        trip.add(CityDBOperate.getCityById("1"));
        CacheUtils.getInstance().addData("selected_cities", trip);
        CacheUtils.getInstance().removeData("informations");

        InformationActivity activity = Robolectric.buildActivity(InformationActivity.class)
                .setup().visible().get();
        ToolServer.idleUntil(() -> activity.findViewById(R.id.infomation_page_loading).getVisibility() == View.GONE);
        assertEquals(View.GONE, activity.findViewById(R.id.information_page_set_city_toast).getVisibility());
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
