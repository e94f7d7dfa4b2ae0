/*
 * Walks the app's start under Robolectric, from the loading screen through the first-run guide to
 * the main page, against a local MeTabServer. Each next screen is built from the Intent the
 * previous one recorded, and the next helper checks that the Intent names the expected class.
 * State carries over between launches within a test: the start picture's data in the
 * "welcome_img_url_tag" preferences, and the consent answer in ACache. Timed steps are reached by
 * moving the main looper's clock forward, and server work by waiting with server.idleUntil. The
 * static tab fragment cache is cleared in setUp so no fragment from an earlier test's page is
 * reused.
 */
package com.prirator.suitcase.business.load;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.prirator.baseandroid.manager.ACache;
import com.prirator.server.DataStore;
import com.prirator.suitcase.R;
import com.prirator.suitcase.business.account.activity.AccountActivity;
import com.prirator.suitcase.business.emergencyrescue.activity.EmergencyRescueActivity;
import com.prirator.suitcase.business.exrate.activity.ExRateActivity;
import com.prirator.suitcase.business.load.activity.LoadActivity;
import com.prirator.suitcase.business.mainpage.activity.InsuranceActivity;
import com.prirator.suitcase.business.mainpage.activity.MainPageActivity;
import com.prirator.suitcase.business.mainpage.activity.TravelInformationActivity;
import com.prirator.suitcase.business.mainpage.fragment.FragmentTab;
import com.prirator.suitcase.business.naviceguide.activity.NaviceGuideActivity;
import com.prirator.suitcase.business.strategy.activity.StrategyPageDataCheckActivity;
import com.prirator.suitcase.business.translate.activity.TranslateActivity;
import com.prirator.suitcase.business.viewspot.LocalTcViewSpotListActivity;
import com.prirator.suitcase.business.weather.activity.WeatherPageDataCheckActivity;
import com.prirator.suitcase.testutil.MeTabServer;
import com.prirator.suitcase.widget.dialog.CommonDialog;
import com.prirator.suitcase.widget.dialog.ConcealDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** From the launcher through the first-run guide to the main page, its consent, tabs and grid. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    /**
     * JUnit 4 builds one instance per test method, so each test gets its own server.
     */
    private final MeTabServer server = new MeTabServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        // the tab fragments are cached app-wide; earlier tests' main pages are gone
        FragmentTab.tabFragmnet.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void firstRunShowsGuideThenMainPageAndAsksConsent() throws Exception {
        // a fresh server: the launcher downloads its shipped start picture, stores and shows it,
        // then opens the guide
        Activity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
        // Mode 0 is MODE_PRIVATE; the loading screen keeps the start picture's file path and
        // validity window in these preferences.
        android.content.SharedPreferences welcome = load.getSharedPreferences("welcome_img_url_tag", 0);
        // Waits until the download is stored; the stored value is a file path ending with the
        // picture's name.
        server.idleUntil(() -> welcome.getString("welcome_img_url", "").endsWith("start_1080.png"));
        // Reads the shipped picture through DataStore's class loader, so it can be compared byte
        // for byte with the downloaded file.
        byte[] shipped = DataStore.class.getResourceAsStream("/server-data/files/welcome/start_1080.png").readAllBytes();
        assertArrayEquals(shipped, Files.readAllBytes(new File(welcome.getString("welcome_img_url", "")).toPath()));
        // The stored picture is only shown after posted work runs.
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap shown = ((BitmapDrawable) ((ImageView) load.findViewById(R.id.loading_page_iv)).getDrawable()).getBitmap();
        // The shown bitmap must keep the picture's proportions: height over width is 1920 / 1080 ≈
        // 1.78, within 0.01.
        assertEquals(1920 / 1080f, shown.getHeight() / (float) shown.getWidth(), 0.01f);
        ActivityController<NaviceGuideActivity> firstGuide = Robolectric.buildActivity(NaviceGuideActivity.class, next(load, NaviceGuideActivity.class)).setup();
        Activity guide = firstGuide.get();
        // On the first run the guide stays open instead of finishing itself.
        assertFalse(guide.isFinishing());
        // The guide's pager has four pages.
        assertEquals(4, ((ViewPager) guide.findViewById(R.id.navice_guide_page_viewpager)).getAdapter().getCount());
        guide.findViewById(R.id.navice_guide_start_suitcase_bt).performClick();
        assertTrue(guide.isFinishing());
        // Destroying the guide's controller ends its lifecycle before the main page starts.
        firstGuide.pause().stop().destroy();
        ActivityController<MainPageActivity> first = Robolectric.buildActivity(MainPageActivity.class, next(guide, MainPageActivity.class)).setup();
        MainPageActivity page = first.get();
        // Moving the clock 600 ms lets delayed work posted at start run, including the consent
        // dialog checked below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        // declined: the second prompt; agreed there: stored
        Dialog conceal = ShadowDialog.getLatestDialog();
        assertTrue(conceal instanceof ConcealDialog && conceal.isShowing());
        // Rejecting once does not settle consent: a second prompt opens and the first dialog
        // closes.
        conceal.findViewById(R.id.tv_conceal_reject).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof CommonDialog && prompt.isShowing());
        assertFalse(conceal.isShowing());
        assertEquals("温馨提示", ((TextView) prompt.findViewById(R.id.tv_title)).getText().toString());
        prompt.findViewById(R.id.btn_agree).performClick();
        assertFalse(prompt.isShowing());
        // Agreeing in the second prompt stores "1" under the "privateClasuse" key of ACache.
        assertEquals("1", ACache.get(page).getAsString("privateClasuse"));
        // The first main page is destroyed before the second launch, so only the new one can show
        // dialogs.
        first.pause().stop().destroy();

        // the next start skips the guide and does not ask again
        load = Robolectric.buildActivity(LoadActivity.class).setup().get();
        // 1500 ms of looper time lets the loading screen go on to start the guide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        guide = Robolectric.buildActivity(NaviceGuideActivity.class, next(load, NaviceGuideActivity.class)).setup().get();
        // Once the guide has been passed, it finishes itself at once and only forwards to the main
        // page.
        assertTrue(guide.isFinishing());
        Robolectric.buildActivity(MainPageActivity.class, next(guide, MainPageActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The stored answer keeps the consent dialog from showing again.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ConcealDialog);
    }

    @Test
    public void tabsAndGridOpenTheirScreens() throws Exception {
        Activity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
        // As in the first test, 1500 ms lets the loading screen start the guide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Activity guide = Robolectric.buildActivity(NaviceGuideActivity.class, next(load, NaviceGuideActivity.class)).setup().get();
        guide.findViewById(R.id.navice_guide_start_suitcase_bt).performClick();
        MainPageActivity page = Robolectric.buildActivity(MainPageActivity.class, next(guide, MainPageActivity.class)).setup().get();
        View findDot = page.findViewById(R.id.suitcase_nav_find_redpoint);
        View meDot = page.findViewById(R.id.suitcase_nav_myself_redpoint);
        // new notes and an unread advert message: both dots
        server.idleUntil(() -> findDot.getVisibility() == View.VISIBLE && meDot.getVisibility() == View.VISIBLE);

        // Buttons and tabs are paired by index: each button must select the tab at the same
        // position.
        int[] buttons = {R.id.suitcase_nav_travelassistant, R.id.suitcase_nav_find, R.id.suitcase_nav_myself, R.id.suitcase_nav_work_box};
        FragmentTab[] tabs = {FragmentTab.TRAVEFRAGMENT, FragmentTab.FINDFRAGMENT, FragmentTab.LOGINFRAGMENT, FragmentTab.MAINFRAGMENT};
        for (int i = 0; i < tabs.length; i++) {
            page.findViewById(buttons[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(((RadioButton) page.findViewById(buttons[i])).isChecked());
            for (FragmentTab tab : tabs) {
                // After each click exactly one fragment is visible, the one just selected; the
                // message names both tabs on failure.
                assertEquals(tab + " after " + tabs[i], tab == tabs[i], tab.toFragmentValue().isVisible());
            }
        }
        // Once every tab has been visited, both red dots are hidden.
        assertEquals(View.GONE, findDot.getVisibility());
        assertEquals(View.GONE, meDot.getVisibility());

        // The grid's cells, in order, and the screen each must open.
        Class<?>[] tools = {WeatherPageDataCheckActivity.class, TranslateActivity.class, LocalTcViewSpotListActivity.class,
                AccountActivity.class, ExRateActivity.class, InsuranceActivity.class, TravelInformationActivity.class,
                EmergencyRescueActivity.class, StrategyPageDataCheckActivity.class};
        GridView grid = page.findViewById(R.id.main_page_gridview);
        ListAdapter cells = grid.getAdapter();
        // The grid holds exactly one cell per expected screen, nine in all.
        assertEquals(tools.length, cells.getCount());
        for (int i = 0; i < tools.length; i++) {
            // Each cell gets a fresh view from the adapter, since the grid is not laid out here.
            grid.performItemClick(cells.getView(i, null, grid), i, i);
            // The start is read from the application's shadow, which records activities started
            // from the grid.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(tools[i].getName(), started.getComponent().getClassName());
            // Each started Intent must resolve to a manifest entry, so a class missing from the
            // manifest fails here.
            assertNotNull(tools[i].getName(), page.getPackageManager().resolveActivity(started, 0));
        }
    }

    /** The start picture's window lapses, then the server renews it for the same picture: the new window is stored. */
    @Test
    public void renewedStartPictureWindowIsStored() throws Exception {
        Activity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
        android.content.SharedPreferences welcome = load.getSharedPreferences("welcome_img_url_tag", 0);
        server.idleUntil(() -> welcome.getString("welcome_img_url", "").endsWith("start_1080.png"));
        // The server's "start-pic" document holds the picture's validity window; its end is moved
        // into the past and saved.
        com.alibaba.fastjson.JSONObject pic = server.store().doc("start-pic");
        pic.put("valendtime", "2016-12-31");
        server.store().saveDoc("start-pic", pic);
        Robolectric.buildActivity(LoadActivity.class).setup();
        // A launch that sees the lapsed window removes the stored end key.
        server.idleUntil(() -> !welcome.contains("welcome_img_end"));

        // The same document with a later end renews the window for the same picture.
        pic.put("valendtime", "2099-12-31");
        server.store().saveDoc("start-pic", pic);
        Robolectric.buildActivity(LoadActivity.class).setup();
        server.idleUntil(() -> "2099-12-31".equals(welcome.getString("welcome_img_end", "")));
        // The start of the window is stored again alongside the renewed end.
        assertEquals("2016-01-01", welcome.getString("welcome_img_start", ""));
    }

    private static Intent next(Activity from, Class<?> to) {
        // Reads the Intent the screen started last and fails unless it names the expected class.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
