/*
 * Drives the travel guide for a trip cached as selected cities, against a ReplacementServer whose
 * data lives in a temporary folder and whose base URL the app reads from a system property. Tests
 * tap grid cells by label, then pop each started intent to build the next screen with controller
 * or start, asserting its class on the way. Because replies arrive in real time, waitFor
 * alternates real sleeps with advancing the main looper until a condition holds or ten seconds
 * pass. tearDown clears the cached cities and the Manager's handler, statics that would otherwise
 * carry into the next test. The tests cover an article list read and collected, a single article
 * that opens directly and toggles collect, a column with no content, a retry after a dropped
 * connection, and a recycled grid cell.
 */
package com.prirator.suitcase.business.strategy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.prirator.server.ReplacementServer;
import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.City;
import com.prirator.suitcase.business.strategy.bean.ContentDetail;
import com.prirator.suitcase.business.strategy.manager.Manager;
import com.prirator.suitcase.common.http.ServerSetting;
import com.prirator.suitcase.common.util.CacheUtils;
import com.prirator.suitcase.common.util.MyApp;
import com.prirator.suitcase.constant.CacheKeyConstant;
import com.prirator.suitcase.database.DBDataImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/** The guide of the trip's country opened, an article read and collected. */
@RunWith(RobolectricTestRunner.class)
public class StrategyJobTest {

    /**
     * A new folder per test, so the server's stored collects never leak between tests.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    /**
     * Not final: one test stops it and starts a replacement in the same folder.
     */
    private ReplacementServer server;

    @Before
    public void startServer() throws Exception {
        server = new ReplacementServer(dir.getRoot());
        server.start(0);
        // Set only after the server has started, so the property points the app's requests at this
        // running instance.
        System.setProperty(ServerSetting.PROPERTY, server.baseUrl());
    }

    @After
    public void stopServer() {
        // The property is cleared before the server stops; the cached cities and Manager handler
        // are app-wide statics left behind by the screens.
        System.clearProperty(ServerSetting.PROPERTY);
        server.stop();
        // what the screens leave in the app's statics
        CacheUtils.getInstance().removeData(CacheKeyConstant.MemoryKey.SELECTED_CITIES);
        Manager.getManager().setHandler(null);
    }

    @Test
    public void openAreaReadAndCollectAnArticle() throws Exception {
        final StrategyActivity guide = openGuide();
        // Only one pager page exists although two cities are cached, as the 1/1 counter below
        // confirms.
        View page = ((ViewPager) guide.findViewById(R.id.strategy_page_viewpager)).getChildAt(0);
        assertEquals("日本", ((TextView) page.findViewById(R.id.strategy_page_des_name)).getText().toString());
        assertEquals("1/1", ((TextView) guide.findViewById(R.id.stategy_page_pos)).getText().toString());

        // the 景点 cell: three articles, listed
        GridView grid = page.findViewById(R.id.strategy_page_gridview);
        clickCell(grid, "景点");
        // Peeks rather than pops, so controller can still take the same intent.
        waitFor(() -> shadowOf(guide).peekNextStartedActivity() != null);
        // The controller is kept so the list's lifecycle can be driven by hand later.
        ActivityController<StrategyItemActivity> itemsPage = controller(guide, StrategyItemActivity.class);
        StrategyItemActivity items = itemsPage.get();
        ListView list = items.findViewById(R.id.strategy_item_page_listview);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("景点", ((TextView) items.findViewById(R.id.suitcase_title_txt_id)).getText().toString());

        // read the first, collect it from its page
        list.performItemClick(null, 0, 0);
        // Pausing and stopping the list stands for it being covered by the article; the later
        // restart, start and resume replay the return to it.
        itemsPage.pause().stop();
        StrategyWebViewActivity article = start(items, StrategyWebViewActivity.class);
        // The first of the three articles; the next-article button shows because more articles
        // follow in the list.
        assertEquals("10521", article.getIntent().getStringExtra("contentId"));
        assertEquals(View.VISIBLE, article.findViewById(R.id.strategy_page_next_article).getVisibility());
        article.findViewById(R.id.suitcase_title_second_right_action).performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // Collecting writes on both sides: a server record with collectFlag 1 and a flag on the
        // local TB_ContentDetail row.
        JSONObject collect = server.store().findOne("spots-guide-collects", "contentId", "10521");
        assertEquals("1", collect.getString("collectFlag"));
        ArrayList<?> stored = DBDataImpl.getInstance().select("TB_ContentDetail", "contentId=?",
                new String[] {"10521"}, ContentDetail.class);
        assertTrue(((ContentDetail) stored.get(0)).isCollect());

        // back on the list, its menu's 我的收藏 tab lists it
        article.finish();
        // Brings the list back the way returning from the article would, before its collect tab is
        // opened.
        itemsPage.restart().start().resume();
        items.findViewById(R.id.strategy_my_collect).performClick();
        ListView menu = items.findViewById(android.R.id.list);
        assertEquals(1, menu.getAdapter().getCount());
        assertEquals("东京必去的五个地方", ((ContentDetail) menu.getAdapter().getItem(0)).contentTitle);
    }

    @Test
    public void oneArticleOpensDirectlyCollectTogglesAndAnEmptyCellTellsSo() throws Exception {
        final StrategyActivity guide = openGuide();
        View page = ((ViewPager) guide.findViewById(R.id.strategy_page_viewpager)).getChildAt(0);
        GridView grid = page.findViewById(R.id.strategy_page_gridview);
        clickCell(grid, "签证");
        waitFor(() -> shadowOf(guide).peekNextStartedActivity() != null);
        // With a single article the guide opens it directly, skipping the list, so the intent is
        // taken from the guide; no next-article button is shown.
        StrategyWebViewActivity article = start(guide, StrategyWebViewActivity.class);
        assertEquals("10501", article.getIntent().getStringExtra("contentId"));
        assertEquals(View.GONE, article.findViewById(R.id.strategy_page_next_article).getVisibility());

        View collect = article.findViewById(R.id.suitcase_title_second_right_action);
        collect.performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // A second click on the same button undoes the collect, and both the server record and the
        // local row's isCollect field drop to 0.
        collect.performClick();
        waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", server.store().findOne("spots-guide-collects", "contentId", "10501")
                .getString("collectFlag"));
        ArrayList<?> stored = DBDataImpl.getInstance().select("TB_ContentDetail", "contentId=?",
                new String[] {"10501"}, ContentDetail.class);
        assertEquals("0", ((ContentDetail) stored.get(0)).isCollect);

        // Japan has no 使领馆 column
        clickCell(grid, "使领馆");
        // No activity starts for a column with no content; the guide shows its no-data view and
        // message instead.
        assertEquals(View.VISIBLE, guide.findViewById(R.id.strategy_page_no_data_toast).getVisibility());
        assertEquals("该目的地的这项攻略暂无内容", ((TextView) guide.findViewById(
                R.id.strategy_page_data_check_no_cities_text)).getText().toString());
    }

    @Test
    public void aCellTappedAgainAfterAFailedRequest() throws Exception {
        MyApp.setAppContext(RuntimeEnvironment.getApplication()); // as the app's start does
        final StrategyActivity guide = openGuide();
        View page = ((ViewPager) guide.findViewById(R.id.strategy_page_viewpager)).getChildAt(0);
        GridView grid = page.findViewById(R.id.strategy_page_gridview);

        // the connection drops while 景点 is asked for
        server.stop();
        // The toast count is snapshotted so the wait accepts any new toast, whatever its text.
        final int toasts = ShadowToast.shownToastCount();
        clickCell(grid, "景点");
        waitFor(() -> ShadowToast.shownToastCount() > toasts);

        // back online, the same cell tapped again opens its list
        server = new ReplacementServer(dir.getRoot());
        server.start(0);
        System.setProperty(ServerSetting.PROPERTY, server.baseUrl());
        // Tapping the cell again must start the list, so the failed request must not leave it
        // unusable.
        clickCell(grid, "景点");
        waitFor(() -> shadowOf(guide).peekNextStartedActivity() != null);
        assertEquals(StrategyItemActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRecycledCellShowsAndOpensItsNewItem() throws Exception {
        final StrategyActivity guide = openGuide();
        View page = ((ViewPager) guide.findViewById(R.id.strategy_page_viewpager)).getChildAt(0);
        GridView grid = page.findViewById(R.id.strategy_page_gridview);
        // the 了解当地 cell handed back for 签证 after the 使领馆 cell was made
        View cell = grid.getAdapter().getView(0, null, grid);
        grid.getAdapter().getView(2, null, grid);
        cell = grid.getAdapter().getView(1, cell, grid);
        assertEquals("签证", ((TextView) cell.findViewById(R.id.strategy_page_grid_txt_id)).getText().toString());
        // Clicking with the recycled view must open position 1's article, 10501, not the item the
        // view was first built for.
        grid.performItemClick(cell, 1, 1);
        waitFor(() -> shadowOf(guide).peekNextStartedActivity() != null);
        assertEquals("10501", start(guide, StrategyWebViewActivity.class).getIntent().getStringExtra("contentId"));
    }

    /** A trip from 上海 to 东京 (Japan, country 105); the tools grid opens the guide. */
    private static StrategyActivity openGuide() throws Exception {
        // The trip is cached under SELECTED_CITIES before the check screen is built; that screen
        // then starts the guide.
        ArrayList<City> cities = new ArrayList<City>();
        cities.add(city(2, "上海", 101));
        cities.add(city(1001, "东京", 105));
        CacheUtils.getInstance().addData(CacheKeyConstant.MemoryKey.SELECTED_CITIES, cities);
        Activity check = Robolectric.buildActivity(StrategyPageDataCheckActivity.class).setup().get();
        StrategyActivity guide = start(check, StrategyActivity.class);
        final ViewPager pager = guide.findViewById(R.id.strategy_page_viewpager);
        // Waits until the pager has laid out its single page, which needs the server's data.
        waitFor(() -> pager.getChildCount() == 1);
        return guide;
    }

    private static City city(int id, String name, int countryId) {
        City city = new City();
        city.setCityId(id);
        city.setCityName(name);
        city.setCountryId(countryId);
        return city;
    }

    private static void clickCell(GridView grid, String label) {
        // Each cell is built fresh with getView so its label can be read even when it is not laid
        // out; the click uses that view with position and id both set to i.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            TextView txt = cell.findViewById(R.id.strategy_page_grid_txt_id);
            if (label.equals(txt.getText().toString())) {
                grid.performItemClick(cell, i, i);
                return;
            }
        }
        // Reached only when no label matches.
        fail("no cell " + label);
    }

    private static <T extends Activity> T start(Activity from, Class<T> type) {
        // Only the built activity is returned; the controller is dropped.
        return controller(from, type).get();
    }

    private static <T extends Activity> ActivityController<T> controller(Activity from, Class<T> type) {
        // Pops the next started intent, so each call consumes one start, and the class check fails
        // fast if a different screen opened.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Wall-clock deadline of 10 seconds; a condition already true returns at once without
        // sleeping.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // The real 20 ms sleep lets replies arrive; then advancing the main looper by 20 ms
            // runs the callbacks they posted, delayed ones included.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
