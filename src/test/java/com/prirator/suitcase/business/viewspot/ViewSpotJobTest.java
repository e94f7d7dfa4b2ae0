/*
 * Drives the view-spot screens against a ReplacementServer started over a temporary folder. Its
 * address goes into ServerSetting.PROPERTY before any screen is built and is cleared afterwards.
 * The first test lists 北京's spots, filters them through the theme popup, searches, opens one and
 * walks its photos. The second reorders the list and checks paging and pull-to-refresh. Each
 * screen is built from the intent the previous one started, through start. Rows are read through
 * the adapter rather than the visible children. waitFor polls, idling the main looper between
 * polls, and fails after ten seconds.
 */
package com.prirator.suitcase.business.viewspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prirator.server.ReplacementServer;
import com.prirator.suitcase.R;
import com.prirator.suitcase.business.viewspot.adapter.TCViewSpotListAdapter;
import com.prirator.suitcase.common.http.ServerSetting;
import com.prirator.suitcase.common.util.CacheUtils;
import com.prirator.suitcase.constant.CacheKeyConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** A city's view spots listed, filtered by a theme, searched, one opened with its photos. */
@RunWith(RobolectricTestRunner.class)
public class ViewSpotJobTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private ReplacementServer server;

    @Before
    public void startServer() throws Exception {
        server = new ReplacementServer(dir.getRoot());
        // baseUrl() is read after start, so it gives the address in use.
        server.start(0);
        // Set before any activity is built, since screens read the server address from this
        // property. stopServer clears it so later tests do not reach a stopped server.
        System.setProperty(ServerSetting.PROPERTY, server.baseUrl());
        // no trip: the list shows the spots of the location city or 北京
        CacheUtils.getInstance().removeData(CacheKeyConstant.MemoryKey.SELECTED_CITIES);
    }

    @After
    public void stopServer() {
        System.clearProperty(ServerSetting.PROPERTY);
        server.stop();
    }

    @Test
    public void browseFilterSearchAndOpenOneWithPhotos() throws Exception {
        // the tools grid starts the list with a plain intent; with no trip it shows 北京
        final LocalTcViewSpotListActivity list =
                Robolectric.buildActivity(LocalTcViewSpotListActivity.class).setup().get();
        final ListView rows = rows(list);
        // Six spots are expected for 北京 when no trip is set.
        waitFor(() -> count(rows) == 6);
        assertEquals("北京", text(list, R.id.tvCenterTitle));
        assertEquals("故宫博物院", rowText(rows, 0, R.id.tvTcViewSpotName));

        // filter: the theme popup lists the city's themes
        list.findViewById(R.id.tvTopicChoice).performClick();
        // The theme list lives in a PopupWindow, found as the application's latest popup.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        final ListView themes = pop.getContentView().findViewById(R.id.lvTongChenThemeList);
        waitFor(() -> count(themes) == 5);
        // Matches the theme by the String.valueOf of each adapter item.
        click(themes, "亲子游玩");
        waitFor(() -> count(rows) == 1);
        assertEquals("北京动物园", rowText(rows, 0, R.id.tvTcViewSpotName));
        assertEquals("亲子游玩", text(list, R.id.tvTopicChoice));

        // search: the title's search action, a word typed, the search button
        list.findViewById(R.id.ivTitleRightAction01).performClick();
        // Confirms the search action started TCViewSpotSearchActivity and builds it from that
        // intent.
        TCViewSpotSearchActivity search = start(list, TCViewSpotSearchActivity.class);
        ((EditText) search.findViewById(R.id.etTcViewSpotSearch)).setText("长城");
        search.findViewById(R.id.btSearch).performClick();
        final ListView found = rows(search);
        waitFor(() -> count(found) == 1);
        assertEquals("八达岭长城", rowText(found, 0, R.id.tvTcViewSpotName));

        // open it: detail with its three photos, the photo grid, the second photo
        found.performItemClick(row(found, 0), found.getHeaderViewsCount(), 0);
        final TCViewSpotDetailActivity detail = start(search, TCViewSpotDetailActivity.class);
        waitFor(() -> "3".equals(text(detail, R.id.tvTcViewSpotImgNum)));
        assertEquals("八达岭长城", text(detail, R.id.tvCenterTitle));
        assertEquals("北京市延庆区G6京藏高速58号出口", text(detail, R.id.tvAddress));
        assertEquals("153条评论", text(detail, R.id.tvComment));
        detail.findViewById(R.id.tvTcViewSpotImgNum).performClick();
        ViewSpotImagesGroupActivity group = start(detail, ViewSpotImagesGroupActivity.class);
        AdapterView<?> grid = group.findViewById(R.id.gvImagesGroup);
        assertEquals(3, grid.getAdapter().getCount());
        // Position 1 is the second photo, so the gallery title reads "2/3".
        grid.performItemClick(null, 1, 1);
        TCViewSpotImagesGalleryActivity gallery = start(group, TCViewSpotImagesGalleryActivity.class);
        assertEquals("2/3", text(gallery, R.id.tvCenterTitle));
    }

    @Test
    public void ordersByDistanceOrLevelAndPages() throws Exception {
        LocalTcViewSpotListActivity list =
                Robolectric.buildActivity(LocalTcViewSpotListActivity.class).setup().get();
        final ListView rows = rows(list);
        waitFor(() -> count(rows) == 6);
        assertEquals(Arrays.asList("故宫博物院", "天坛公园", "北京动物园", "798艺术区", "颐和园", "八达岭长城"),
                names(rows));
        // tvOption switches the ordering. The wait ends once the third name has become 颐和园.
        list.findViewById(R.id.tvOption).performClick();
        waitFor(() -> "颐和园".equals(names(rows).get(2)));
        assertEquals(Arrays.asList("故宫博物院", "天坛公园", "颐和园", "八达岭长城", "北京动物园", "798艺术区"),
                names(rows));

        // pages of four: the end of the list loads the next page, a pull down reloads all shown
        TCViewSpotListAdapter adapter = (TCViewSpotListAdapter)
                ((WrapperListAdapter) rows.getAdapter()).getWrappedAdapter();
        final PullToRefreshListView pull = list.findViewById(R.id.lvTongChenViewSpotList);
        // With the page size set to 4, startQuest reloads from the first page and shows 4 rows.
        // The pull-up loads the remaining 2, making 6.
        adapter.setPageCount(4);
        adapter.startQuest();
        waitFor(() -> count(rows) == 4);
        adapter.onPullUpToRefresh(pull);
        waitFor(() -> count(rows) == 6);
        assertEquals("798艺术区", names(rows).get(5));
        // A drag down from y=10 to y=500 at x=50 triggers the refresh. The first child of the pull
        // view shows while it runs and is GONE once it ends, with all 6 rows still there.
        touch(pull, MotionEvent.ACTION_DOWN, 10);
        touch(pull, MotionEvent.ACTION_MOVE, 100);
        touch(pull, MotionEvent.ACTION_MOVE, 500);
        touch(pull, MotionEvent.ACTION_UP, 500);
        assertEquals(View.VISIBLE, pull.getChildAt(0).getVisibility());
        waitFor(() -> pull.getChildAt(0).getVisibility() == View.GONE);
        assertEquals(6, count(rows));
    }

    private static void touch(View view, int action, float y) {
        // Down time and event time are both 0, x is fixed at 50 and the meta state is 0.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 50, y, 0));
    }

    static List<String> names(ListView rows) {
        List<String> names = new ArrayList<String>();
        // count leaves the header rows out, and rowText adds them back, so index i is a data
        // position.
        for (int i = 0; i < count(rows); i++) {
            names.add(rowText(rows, i, R.id.tvTcViewSpotName));
        }
        return names;
    }

    static ListView rows(Activity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.lvTongChenViewSpotList))
                .getRefreshableView();
    }

    /** Rows of data, without the list's header rows. */
    static int count(ListView list) {
        Adapter adapter = list.getAdapter();
        // -1 before any adapter is set, so a wait for a given count keeps polling.
        return adapter == null ? -1 : adapter.getCount() - list.getHeaderViewsCount();
    }

    static View row(ListView list, int position) {
        // A null convertView makes the adapter build a new row, so rows that are not on screen can
        // still be read.
        return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
    }

    static String rowText(ListView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(ListView list, String item) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Positions here are raw adapter positions with headers included, so i goes to
            // performItemClick unchanged.
            if (item.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        // Fails if no item in the list matches.
        fail("no " + item);
    }

    /** Starts the activity the given one has just asked for, with that intent. */
    static <T extends Activity> T start(Activity from, Class<T> type) {
        // Takes the intent the screen just started and checks its component, so a wrong screen
        // fails here and not later.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is 10,000 ms away, and the condition is checked before the timeout. Each
        // pass sleeps 20 ms, then runs the main looper's queued work so server replies reach the
        // views.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
