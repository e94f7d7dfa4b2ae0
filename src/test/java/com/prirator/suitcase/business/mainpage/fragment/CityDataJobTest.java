/*
 * Walks the app's launch path (load screen, guide, main page) against MeTabServer. Each activity
 * is built from the intent the previous one started. The test checks that opening the main page
 * brings city 2003 into the local city database with its name and country. It waits for the stored
 * city data version to become 1.60 before reading the city.
 */
package com.prirator.suitcase.business.mainpage.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.prirator.suitcase.R;
import com.prirator.suitcase.business.load.activity.LoadActivity;
import com.prirator.suitcase.business.mainpage.activity.MainPageActivity;
import com.prirator.suitcase.business.naviceguide.activity.NaviceGuideActivity;
import com.prirator.suitcase.common.util.SharedPreferenceUtil;
import com.prirator.suitcase.database.operate.CityDBOperate;
import com.prirator.suitcase.testutil.MeTabServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** At start the main page downloads the cities added since the app's city data version. */
@RunWith(RobolectricTestRunner.class)
public class CityDataJobTest {

    private final MeTabServer server = new MeTabServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        // tabFragmnet is a static collection, so it outlives a single test. Clearing it makes the
        // main page build its tabs afresh.
        FragmentTab.tabFragmnet.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void startDownloadsNewCitiesIntoTheCityDatabase() throws Exception {
        Activity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
        // Advances the main looper by 1.5 s of virtual time so that delayed work posted by the
        // load screen runs before its started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // Checked before the main page opens, so finding the city later shows that the download
        // added it.
        assertNull(CityDBOperate.getCityById("2003"));
        Activity guide = Robolectric.buildActivity(NaviceGuideActivity.class, next(load)).setup().get();
        guide.findViewById(R.id.navice_guide_start_suitcase_bt).performClick();
        Robolectric.buildActivity(MainPageActivity.class, next(guide)).setup();

        // The empty default keeps the comparison false until the version is written, so the wait
        // cannot pass early.
        server.idleUntil(() -> "1.60".equals(SharedPreferenceUtil.getString("cityDataVersion", "")));
        assertEquals("罗马", CityDBOperate.getCityById("2003").getCityName());
        assertEquals("意大利", CityDBOperate.getCityById("2003").getCountryName());
    }

    /**
     * Returns and removes the next intent the activity started, or null if it started none.
     */
    private static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }
}
