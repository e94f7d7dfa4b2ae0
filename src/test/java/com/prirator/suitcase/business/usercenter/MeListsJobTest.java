/*
 * Checks the me tab's order list, collection list and help page for signed-in user 7. setUp seeds
 * the server with users 7 and 8 and stores user 7 locally. Each test creates data over HTTP
 * through call, the way other screens would. fromMeTab clicks an entry on the main page's me tab
 * and returns the intent it started, and the test builds the target activity from that intent.
 * rows polls through server.idleUntil until the list shows rows carrying the given text view, then
 * returns their texts.
 */
package com.prirator.suitcase.business.usercenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.UserInfo;
import com.prirator.suitcase.business.mainpage.activity.MainPageActivity;
import com.prirator.suitcase.business.mainpage.fragment.FragmentTab;
import com.prirator.suitcase.common.util.SharedPreferenceUtil;
import com.prirator.suitcase.database.DBDataImpl;
import com.prirator.suitcase.testutil.MeTabServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The me tab's order list and collection list, of the signed-in user only; its 使用帮助 page. */
@RunWith(RobolectricTestRunner.class)
public class MeListsJobTest {

    /**
     * JUnit makes a new test object for each test method, so every test gets its own server,
     * started in setUp and stopped in tearDown.
     */
    private final MeTabServer server = new MeTabServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        // FragmentTab holds its tab fragments statically, so clearing them stops a main page built
        // here from reusing fragments from an earlier test in the same process.
        FragmentTab.tabFragmnet.clear();
        // Both users exist on the server with their own tokens, so user 8's order and collection
        // can be made and then checked to be absent from user 7's lists.
        for (String id : new String[] {"7", "8"}) {
            JSONObject u = new JSONObject();
            u.put("userId", id);
            u.put("token", "tk" + id);
            server.store().insert("users", u);
        }
        // User 7 is signed in locally as a finished log-in leaves it: a TB_UserInfo row, plus
        // userId and a token in shared preferences that match the server's.
        UserInfo me = new UserInfo();
        me.setUserId("7");
        DBDataImpl.getInstance().insert("TB_UserInfo", me);
        SharedPreferenceUtil.saveString("userId", "7");
        SharedPreferenceUtil.saveString("token", "tk7");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A call to the server as another screen of the app makes it (e.g. the insurance shop). */
    private void call(String path, String query) throws Exception {
        // The query is appended after "?" as given, so callers pass it already URL-encoded. The
        // stream is closed by try-with-resources.
        try (InputStream in = new URL(System.getProperty("suitcase.server") + path + "?" + query).openStream()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // The whole reply body is the failure message, so a refused call shows the server's
            // answer.
            assertEquals(body, 0, JSONObject.parseObject(body).getIntValue("result"));
        }
    }

    /** The me tab of the main page, and the screen its entry opens. */
    private Intent fromMeTab(int entry) {
        // setup() takes the activity through its create, start and resume steps before the nav
        // click.
        MainPageActivity page = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        page.findViewById(R.id.suitcase_nav_myself).performClick();
        // Runs the main thread's queued work so the me tab fragment has a view before its entry is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The entry is found in the view of the fragment FragmentTab keeps under LOGINFRAGMENT,
        // not in the activity's own layout.
        FragmentTab.LOGINFRAGMENT.toFragmentValue().getView().findViewById(entry).performClick();
        // Takes the intent the main page just started, so the caller can build that screen from
        // it.
        return shadowOf(page).getNextStartedActivity();
    }

    /** The texts of one view in each row of the list, once it has rows. */
    private List<String> rows(Activity list, int listId, int textId) throws Exception {
        // PullToRefreshListView wraps the real ListView. Rows are read from the children of its
        // refreshable view, so only rows that have been laid out are counted.
        ListView lv = ((PullToRefreshListView) list.findViewById(listId)).getRefreshableView();
        List<String> texts = new ArrayList<String>();
        // Each poll starts from an empty list, so the texts returned come from the last poll only.
        // Rows without the text view are skipped, and polling ends once at least one row has it.
        server.idleUntil(() -> {
            texts.clear();
            for (int i = 0; i < lv.getChildCount(); i++) {
                View text = lv.getChildAt(i).findViewById(textId);
                if (text != null) {
                    texts.add(((TextView) text).getText().toString());
                }
            }
            return !texts.isEmpty();
        });
        return texts;
    }

    @Test
    public void myOrdersNewestFirst() throws Exception {
        // Already URL-encoded: period appears twice, as start and end, and %5B0%5D is [0]. Each
        // call appends the insured person's name.
        String insured = "&period=2026-03-01+00&period=2026-03-07+24&applicant.name=Zhang"
                + "&insureds%5B0%5D.birthday=1990-01-01&insureds%5B0%5D.name=";
        // These calls make orders 1 and 3 for user 7 and order 2 for user 8, then cancel order 1.
        // The asserts expect 3 before 1, order 2 left out, and a different status for the
        // cancelled order.
        call("/order/add", "userId=7&planId=1001" + insured + "Li");
        call("/order/add", "userId=8&planId=1001" + insured + "Bo");
        call("/order/add", "userId=7&planId=1002" + insured + "Wang");
        call("/order/cancel", "orderId=1");

        Intent intent = fromMeTab(R.id.rlSuitcaseOlderList);
        Activity orders = Robolectric.buildActivity(SuitcaseOrderListActivity.class, intent).setup().get();
        assertEquals("[境外旅行综合保险, 境内旅行意外保险]", rows(orders, R.id.lvOrderList, R.id.tvSuitcaseTitle).toString());
        assertEquals("[订单号：3, 订单号：1]", rows(orders, R.id.lvOrderList, R.id.tvSuitcaseOrderNo).toString());
        assertEquals("[待支付, 撤销]", rows(orders, R.id.lvOrderList, R.id.tvSuitcaseOrderStatus).toString());
        assertEquals("[被保险人: Wang, 被保险人: Li]", rows(orders, R.id.lvOrderList, R.id.tvSuitcasePeople).toString());
    }

    @Test
    public void myCollectionsNewestFirst() throws Exception {
        // User 7 collects 101 and 102 (linkType 1) and 201 (linkType 0), user 8 collects 102, then
        // user 7's status=0 call on 102 removes only user 7's copy. The list is expected to show
        // two titles.
        call("/collection/oper", "userId=7&token=tk7&linkType=1&linkId=101&status=1");
        call("/collection/oper", "userId=7&token=tk7&linkType=1&linkId=102&status=1");
        call("/collection/oper", "userId=8&token=tk8&linkType=1&linkId=102&status=1");
        call("/collection/oper", "userId=7&token=tk7&linkType=0&linkId=201&status=1");
        call("/collection/oper", "userId=7&token=tk7&linkType=1&linkId=102&status=0");

        Intent intent = fromMeTab(R.id.tvUserCollection);
        Activity list = Robolectric.buildActivity(UserCollectionListActivity.class, intent).setup().get();
        assertEquals("[日本免签新政速览, 东京三日慢行]",
                rows(list, R.id.lvCollectionList, R.id.advertisement_list_item_tv).toString());
    }

    @Test
    public void useHelpShowsItsPictures() throws Exception {
        Intent intent = fromMeTab(R.id.tvUseHelp);
        Activity help = Robolectric.buildActivity(UseHelpActivity.class, intent).setup().get();
        int[] pictures = {R.id.how_to_write_partone_img, R.id.parttwo_content1_img, R.id.parttwo_content2_img,
                R.id.parttwo_content3_img, R.id.how_to_write_partthree_img, R.id.how_to_write_bottom_img};
        // There is no assert in this loop. The test passes once idleUntil sees a drawable on every
        // listed picture in turn.
        for (int id : pictures) {
            ImageView picture = help.findViewById(id);
            server.idleUntil(() -> picture.getDrawable() != null);
        }
    }
}
