/*
 * Runs the travel information screen against a local MeTabServer. The test puts a cover image into
 * the server's store directory and starts the activity with the same intent the main grid builds.
 * It waits until the list holds two adverts and checks the first row's title and count. It then
 * waits for the cover to be cached and clicks the row. Finally it loads the web page activity from
 * the recorded intent and checks its URL, and that the stored click count moved from the 30 shown
 * to 31.
 */
package com.prirator.suitcase.business.mainpage.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prirator.suitcase.R;
import com.prirator.suitcase.business.advertisement.activity.AdvertisementWebViewActivity;
import com.prirator.suitcase.business.mainpage.constant.MainBottomItemConsUtil;
import com.prirator.suitcase.common.util.PicassoProxy;
import com.prirator.suitcase.testutil.MeTabServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** Travel information from the tools grid: the information adverts listed, one opened and counted as clicked. */
@RunWith(RobolectricTestRunner.class)
public class TravelInformationJobTest {

    /**
     * JUnit creates a new test instance for each test method, so each test gets its own server,
     * started in setUp and stopped in tearDown.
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

    @Test
    public void gridInformationListsAdvertsAndOpensOne() throws Exception {
        // The file path matches the image URL that the cache check below waits for. Its content is
        // the app's default list image.
        File cover = new File(server.store().dir(), "files/adverts/201.png");
        // Files.copy does not create parent directories, so without this the copy throws
        // NoSuchFileException.
        cover.getParentFile().mkdirs();
        Files.copy(new File("src/main/res/mipmap/find_page_list_item_img_default.png").toPath(), cover.toPath());
        // the grid's seventh item, started as MainPageAdapter starts it
        Intent fromGrid = new Intent(RuntimeEnvironment.getApplication(),
                MainBottomItemConsUtil.getBottomItems(RuntimeEnvironment.getApplication()).get(6).getIntentClass());
        TravelInformationActivity page = Robolectric.buildActivity(TravelInformationActivity.class, fromGrid).setup().get();
        // The pull-to-refresh widget wraps the real ListView, and the assertions need that inner
        // list.
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.pullListView)).getRefreshableView();
        // Rows arrive asynchronously. The null check comes first so that rows() is not called
        // before an adapter is set.
        server.idleUntil(() -> list.getAdapter() != null && rows(list).getCount() == 2);
        // A null convertView makes the adapter inflate a fresh row, so this works whether or not
        // the list has laid out any children.
        View first = rows(list).getView(0, null, list);
        assertEquals("日本免签新政速览", ((TextView) first.findViewById(R.id.advertisement_list_item_tv)).getText().toString());
        assertEquals("30", ((TextView) first.findViewById(R.id.find_list_look_button)).getText().toString());

        // the cover comes from the server and is cached for sharing
        server.idleUntil(() -> PicassoProxy.isCacheImgExists("http://api.tripapp.example/files/adverts/201.png"));

        // The click goes to the row's own item view rather than through the ListView's item-click
        // path.
        first.findViewById(R.id.advertisement_list_item_view).performClick();
        // Robolectric only records started intents, so the test builds the next activity itself
        // from this one.
        Intent open = shadowOf(page).getNextStartedActivity();
        AdvertisementWebViewActivity web = Robolectric.buildActivity(AdvertisementWebViewActivity.class, open).setup().get();
        assertEquals("http://www.tripapp.example/info/201",
                shadowOf((android.webkit.WebView) web.findViewById(R.id.strategy_page_info_webview)).getLastLoadedUrl());
        // The increment happens on the server after the click, so the test polls the stored advert
        // until clickNum is 31 (30 + 1).
        server.idleUntil(() -> server.store().findOne("adverts", "advertisementId", "201").getIntValue("clickNum") == 31);
    }

    /**
     * Unwrapping removes the header offset, so position 0 is the first advert. The cast assumes
     * the list has a header or footer view, because only then does ListView wrap its adapter.
     */
    private static ListAdapter rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }
}
