/*
 * Exercises the find tab's travel notes, their pages, comments and ··· menus, and the paging of
 * AdNoteListAdapter, against a MeTabServer started and stopped around each test. Tests that need a
 * signed-in user call logIn, which seeds user 7 in the store and signs in through LoginActivity.
 * notesList hosts YouJiListFragment in a bare FragmentActivity and waits until the server's three
 * notes are listed. Each activity a page starts is built from the intent getNextStartedActivity
 * returns, and results go back through receiveResult.
 */
package com.prirator.suitcase.business.mainpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.City;
import com.prirator.suitcase.bean.db.DayAssistantItem;
import com.prirator.suitcase.bean.share.CityList;
import com.prirator.suitcase.common.util.MyApp;
import com.prirator.suitcase.bean.network.request.YouJiListReqParams;
import com.prirator.suitcase.business.BaseNetPageAdapter;
import com.prirator.suitcase.business.advertisement.activity.AdvertisementWebViewActivity;
import com.prirator.suitcase.business.citychoice.activity.YouJiCityChoiceActivity;
import com.prirator.suitcase.business.login.activity.LoginActivity;
import com.prirator.suitcase.business.mainpage.activity.FindCommentActivity;
import com.prirator.suitcase.business.mainpage.activity.YouJiActivity;
import com.prirator.suitcase.business.mainpage.adapter.AdNoteListAdapter;
import com.prirator.suitcase.business.mainpage.bean.AdvertisementItem;
import com.prirator.suitcase.business.mainpage.fragment.YouJiListFragment;
import com.prirator.suitcase.business.share.activity.ShareActivity;
import com.prirator.suitcase.common.http.HttpError;
import com.prirator.suitcase.testutil.DialogMenus;
import com.prirator.suitcase.testutil.MeTabServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Notes of a city listed, one liked and opened, a comment posted and replied to; the ··· menus of a note and an advert. */
@RunWith(RobolectricTestRunner.class)
public class FindJobTest {

    /**
     * JUnit makes a fresh test instance for each test, so every test starts and stops its own
     * server object.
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
    public void notesOfACityLikedOpenedCommentedAndReplied() throws Exception {
        // Logs in first, because likes and comments are refused without a login, as
        // likeAndCommentNeedALogin shows.
        logIn(server);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ListView list = notesList(host);

        // the city picker: Tokyo, its two notes
        host.findViewById(R.id.tvYouJiCityChoice).performClick();
        Intent picker = shadowOf(host).getNextStartedActivity();
        // the city lists as the splash loads them
        MyApp.setAppContext(RuntimeEnvironment.getApplication());
        // The picker reads these lists, so the load and the wait for isNativeDataLoaded must come
        // before the picker is built.
        CityList.getInstance().loadCacheCityData();
        server.idleUntil(() -> CityList.getInstance().isNativeDataLoaded());
        YouJiCityChoiceActivity choice = Robolectric.buildActivity(YouJiCityChoiceActivity.class, picker).setup().get();
        ListView cities = choice.findViewById(R.id.citychoice_inter_listview);
        server.idleUntil(() -> cities.getAdapter() != null && cities.getAdapter().getCount() > 0);
        // Scans every row for the city name and clicks it; the picker is expected to finish on
        // that click.
        for (int i = 0; i < cities.getAdapter().getCount(); i++) {
            if ("东京".equals(((City) cities.getAdapter().getItem(i)).getCityName())) {
                cities.performItemClick(null, i, i);
            }
        }
        assertTrue(choice.isFinishing());
        // The picker's result intent reaches the host with RESULT_OK. The host then shows the city
        // and reloads the list, which must hold that city's two notes.
        shadowOf(host).receiveResult(picker, Activity.RESULT_OK, shadowOf(choice).getResultIntent());
        assertEquals("东京", ((TextView) host.findViewById(R.id.tvYouJiCityName)).getText().toString());
        server.idleUntil(() -> rows(list).getCount() == 2);
        // rows unwraps the header adapter, so position 0 is the first note rather than a header
        // row.
        android.view.View row = rows(list).getView(0, null, list);
        assertEquals("东京三日慢行", ((TextView) row.findViewById(R.id.advertisement_list_item_tv)).getText().toString());

        // liked: counted once on screen and on the server, a second tap changes nothing
        TextView zan = row.findViewById(R.id.find_list_zan_button);
        // The count is 3 before the taps. After two taps it reads 4, selected, and find-zans holds
        // one entry, so the second tap sent nothing.
        assertEquals("3", zan.getText().toString());
        zan.performClick();
        zan.performClick();
        server.idleUntil(() -> server.store().list("find-zans").size() == 1);
        assertEquals("4", zan.getText().toString());
        assertTrue(zan.isSelected());

        // opened: the note's page with its title and day text
        row.findViewById(R.id.advertisement_list_item_view).performClick();
        // The note page is built from the intent the row click started; its title is filled once
        // the server's answer arrives.
        YouJiActivity note = Robolectric.buildActivity(YouJiActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        server.idleUntil(() -> "东京三日慢行".equals(((TextView) note.findViewById(R.id.tvCenterTitle)).getText().toString()));

        // its comments: an empty one refused, one posted, then a reply to it
        note.findViewById(R.id.ivTitleRightAction02).performClick();
        // The comments page opens from the note's second title action. Its list sits inside the
        // pull-to-refresh wrapper as the refreshable view, and rows unwraps its adapter.
        FindCommentActivity comments = Robolectric.buildActivity(FindCommentActivity.class,
                shadowOf(note).getNextStartedActivity()).setup().get();
        ListView commentList = ((PullToRefreshListView) comments.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
        // The title shows the comment count, so waiting on its text tracks each post: 0, then 1,
        // then 2.
        server.idleUntil(() -> "0条评论".equals(title(comments)));
        EditText input = comments.findViewById(R.id.etCommentInput);
        // Whitespace alone is refused with a toast, checked straight after the click with no wait.
        input.setText("  ");
        comments.findViewById(R.id.btCommentSend).performClick();
        assertEquals("请输入评论内容~", ShadowToast.getTextOfLatestToast());
        input.setText("值得一去");
        comments.findViewById(R.id.btCommentSend).performClick();
        server.idleUntil(() -> "1条评论".equals(title(comments)));
        // Tapping a comment row opens a popup. Its reply entry fills the input with @, the
        // author's nickname and a colon, and the appended text follows that.
        rows(commentList).getView(0, null, commentList).findViewById(R.id.llItem).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tvReplay).performClick();
        assertEquals("@Lin:", input.getText().toString());
        input.append("同去");
        comments.findViewById(R.id.btCommentSend).performClick();
        server.idleUntil(() -> "2条评论".equals(title(comments)));
        // The reply is the second stored comment. Its content is stored without the @ prefix, and
        // its rootId is the first comment's commId.
        JSONObject reply = server.store().list("find-comments").getJSONObject(1);
        assertEquals("同去", reply.getString("content"));
        assertEquals(server.store().list("find-comments").getJSONObject(0).getString("commId"), reply.getString("rootId"));

        // refreshed from the server: the comment with its reply under it
        comments.findViewById(R.id.ivTitleRightAction01).performClick();
        // The first title action reloads from the server. The reply then lists as a second row,
        // with the prefix shown again in its text.
        server.idleUntil(() -> rows(commentList).getCount() == 2);
        assertEquals("@Lin:同去", ((TextView) rows(commentList).getView(1, null, commentList)
                .findViewById(R.id.find_comment_comment_text)).getText().toString());
    }

    /** Liking and commenting need a login; a comment the server refuses as logged out asks again. */
    @Test
    public void likeAndCommentNeedALogin() throws Exception {
        // No logIn here. The zan tap starts LoginActivity and leaves the count at 3.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ListView list = notesList(host);
        TextView zan = rows(list).getView(0, null, list).findViewById(R.id.find_list_zan_button);
        zan.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertEquals("3", zan.getText().toString());

        // The comments page is opened directly with linkType 1, the value a note's comments use;
        // advertPageOpensItsComments expects 2 for an advert.
        Intent open = new Intent(host, FindCommentActivity.class).putExtra("linkId", 101).putExtra("linkType", 1);
        FindCommentActivity comments = Robolectric.buildActivity(FindCommentActivity.class, open).setup().get();
        ((EditText) comments.findViewById(R.id.etCommentInput)).setText("好");
        comments.findViewById(R.id.btCommentSend).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(comments).getNextStartedActivity().getComponent().getClassName());

        // logged in, but the login was replaced elsewhere: the server refuses, login opens again
        logIn(server);
        // Replaces the stored token of user 7, so the token the page holds from logIn no longer
        // matches. saveList replaces the whole users list with this one row.
        JSONObject me = server.store().findOne("users", "userId", "7");
        com.alibaba.fastjson.JSONArray users = new com.alibaba.fastjson.JSONArray();
        me.put("token", "another");
        users.add(me);
        server.store().saveList("users", users);
        comments.findViewById(R.id.btCommentSend).performClick();
        // The server's refusal finishes the comment page and starts login again, and nothing is
        // added to find-comments.
        server.idleUntil(comments::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(comments).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, server.store().list("find-comments").size());
    }

    /** A note's ··· menu (its share entry: ShareJobTest): collected, kept by the server; the menu then offers to undo it. */
    @Test
    public void noteMenuCollects() throws Exception {
        logIn(server);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ListView list = notesList(host);
        rows(list).getView(0, null, list).findViewById(R.id.advertisement_list_item_view).performClick();
        YouJiActivity note = Robolectric.buildActivity(YouJiActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        server.idleUntil(() -> note.findViewById(R.id.ivTitleRightAction01).isEnabled());
        // The note's id comes from the intent the list row sent; the stored collection must carry
        // it as linkId.
        String noteId = note.getIntent().getStringExtra("noteId");

        note.findViewById(R.id.ivTitleRightAction01).performClick();
        // DialogMenus.shown lists the entries of the open menu. After collecting, the middle entry
        // turns into the entry that undoes it.
        assertEquals(Arrays.asList("分享给朋友", "加入收藏", "取消"), DialogMenus.shown());
        DialogMenus.choose("加入收藏");
        server.idleUntil(() -> "已添加收藏".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject kept = server.store().findOne("find-collections", "linkId", noteId);
        assertEquals("7", kept.getString("userId"));
        // A note's collection is stored with linkType 1 and status 1. An advert's collection uses
        // linkType 0, as the last test checks.
        assertEquals("1", kept.getString("linkType"));
        assertEquals("1", kept.getString("status"));
        note.findViewById(R.id.ivTitleRightAction01).performClick();
        assertEquals(Arrays.asList("分享给朋友", "取消收藏", "取消"), DialogMenus.shown());
        DialogMenus.choose("取消");
        // Choosing the last entry closes the menu.
        assertEquals(false, ShadowDialog.getLatestDialog().isShowing());
    }

    /** An advert opens its web page, counted as clicked; its comments are those of an advert; its ··· menu shares and collects it. */
    @Test
    public void advertPageOpensItsComments() throws Exception {
        // Storage permissions are granted before the advert page is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        logIn(server);
        // the extras AdNoteViewItem.openDetail sends
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AdvertisementWebViewActivity.class)
                .putExtra(AdvertisementItem.WEB_VIEW_URL_KEY, "http://www.tripapp.example/ad/7")
                .putExtra(AdvertisementItem.SHARE_TITLE, "春季特惠").putExtra(AdvertisementItem.SHARE_TEXT, "旅行箱资讯")
                .putExtra("linkId", "7").putExtra("commentNum", 2L);
        // linkId is passed as the String 7 and commentNum as a long. The comments intent must
        // still carry linkId as the int 7 and linkType as 2.
        AdvertisementWebViewActivity ad = Robolectric.buildActivity(AdvertisementWebViewActivity.class, open).setup().get();
        assertEquals("http://www.tripapp.example/ad/7",
                shadowOf((android.webkit.WebView) ad.findViewById(R.id.strategy_page_info_webview)).getLastLoadedUrl());
        assertEquals("春季特惠", title(ad));
        ad.findViewById(R.id.ivTitleRightAction02).performClick();
        Intent comments = shadowOf(ad).getNextStartedActivity();
        assertEquals(FindCommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(7, comments.getIntExtra("linkId", 0));
        assertEquals(2, comments.getIntExtra("linkType", 0));

        ad.findViewById(R.id.ivTitleRightAction01).performClick();
        DialogMenus.choose("分享给朋友");
        Intent share = shadowOf(ad).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The share text is SHARE_TEXT followed directly by the page URL, with no separator.
        assertEquals("旅行箱资讯http://www.tripapp.example/ad/7", share.getStringExtra("text"));
        ad.findViewById(R.id.ivTitleRightAction01).performClick();
        DialogMenus.choose("加入收藏");
        server.idleUntil(() -> server.store().findOne("find-collections", "linkId", "7") != null);
        // An advert's collection is stored with linkType 0, unlike the 2 its comments use.
        assertEquals("0", server.store().findOne("find-collections", "linkId", "7").getString("linkType"));
    }

    /** A note whose first day has nothing written: its route list starts at day 2, and tapping that row goes to day 2. */
    @Test
    public void routeListSkipsADayWithoutNotes() throws Exception {
        com.alibaba.fastjson.JSONArray notes = server.store().list("find-notes");
        // Removes the notes field from the first day of the first stored note before the page
        // opens, so the route list keeps only the next day's row.
        notes.getJSONObject(0).getJSONArray("days").getJSONObject(0).remove("notes");
        server.store().saveList("find-notes", notes);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), YouJiActivity.class).putExtra("noteId", "101");
        YouJiActivity note = Robolectric.buildActivity(YouJiActivity.class, open).setup().get();
        ListView route = note.findViewById(R.id.ac_youji_route_list);
        server.idleUntil(() -> route.getAdapter() != null && route.getAdapter().getCount() == 1);
        assertEquals("东京-横滨", ((DayAssistantItem) route.getAdapter().getItem(0)).travelline);
        // No assertion follows, so this only checks that clicking the one remaining row runs
        // without failing.
        route.performItemClick(null, 0, 0);
    }

    /** Paging: 2 a page, load-more appends page 2, pull-down reloads all shown in one page. */
    @Test
    public void notesPageByPage() throws Exception {
        // A PullToRefreshListView is built directly, with no fragment, and notes drives the
        // adapter by hand.
        PullToRefreshListView view = new PullToRefreshListView(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        // ends is a one-element array so the anonymous listener can increment it; each wait
        // watches for the next request to end.
        int[] ends = {0};
        AdNoteListAdapter adapter = notes(view, 2, ends);
        server.idleUntil(() -> ends[0] == 1);
        assertEquals(2, adapter.getCount());
        // Load-more asks for page 2 and appends it; with 2 notes a page, page 2's first note lands
        // at position 2.
        adapter.onPullUpToRefresh(view);
        server.idleUntil(() -> ends[0] == 2);
        assertEquals("巴黎的一周", ((AdvertisementItem) adapter.getItem(2)).getTitle());
        // The pull-down asks for a single page as large as everything shown so far. The server
        // holds 3 notes, so the reload yields 3 rows, not 4.
        adapter.onPullDownToRefresh(view);
        server.idleUntil(() -> ends[0] == 3);
        // page 1 of 4 rows (2 a page x 2 pages shown) replaces the list
        assertEquals(3, adapter.getCount());
    }

    /** Load-more after a pull-down goes on with the next page, not one already shown. */
    @Test
    public void loadMoreAfterPullDownGoesOn() throws Exception {
        PullToRefreshListView view = new PullToRefreshListView(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        int[] ends = {0};
        // Traced with 1 note a page: page 1 gives 1 row and load-more gives 2. The pull-down
        // reloads both as one page of 2. The next load-more must ask for page 3 of size 1, ending
        // at 3 rows with the third note last.
        AdNoteListAdapter adapter = notes(view, 1, ends);
        server.idleUntil(() -> ends[0] == 1);
        adapter.onPullUpToRefresh(view);
        server.idleUntil(() -> ends[0] == 2);
        adapter.onPullDownToRefresh(view);
        server.idleUntil(() -> ends[0] == 3);
        adapter.onPullUpToRefresh(view);
        server.idleUntil(() -> ends[0] == 4);
        assertEquals(3, adapter.getCount());
        assertEquals("巴黎的一周", ((AdvertisementItem) adapter.getItem(2)).getTitle());
    }

    /** The notes list of the find tab, pageCount notes a page, started; ends counts the requests ended. */
    private static AdNoteListAdapter notes(PullToRefreshListView view, int pageCount, int[] ends) {
        AdNoteListAdapter adapter = new AdNoteListAdapter(view.getContext(), view);
        // The listener is set before startQuest so that the end of the first request is counted
        // too.
        adapter.setUiRequestListener(new BaseNetPageAdapter.UIRequestListener() {
            @Override
            public void startRequestForUI(boolean isFirstPage) {
            }

            @Override
            public void endRequestForUI(int page, boolean succeed, HttpError error) {
                ends[0]++;
            }
        });
        // Page size and request params must be set before startQuest, which sends the first
        // request.
        adapter.setPageCount(pageCount);
        adapter.setBaseListRequestParams(new YouJiListReqParams());
        adapter.startQuest();
        return adapter;
    }

    /** Logs the seeded user Lin in through the login screen, as the me tab does. */
    static void logIn(MeTabServer server) throws Exception {
        // new JSONObject(true) keeps insertion order. The user goes straight into the store with
        // an empty token, then signs in through the login screen with its phone and password.
        JSONObject user = new JSONObject(true);
        user.put("userId", "7");
        user.put("token", "");
        user.put("nickName", "Lin");
        user.put("picUrl", "");
        user.put("mobile", "13900000007");
        user.put("email", "");
        user.put("password", "trip2go");
        user.put("gender", 3);
        server.store().insert("users", user);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("flag", 0)).setup().get();
        // Idles once so work posted during creation runs before the fields are filled.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((EditText) login.findViewById(R.id.login_page_edittext_tele)).setText("13900000007");
        ((EditText) login.findViewById(R.id.login_page_edittext_pass)).setText("trip2go");
        login.findViewById(R.id.suitcase_title_right_action).performClick();
        // Waits until the login page finishes, the sign that the login succeeded.
        server.idleUntil(login::isFinishing);
    }

    /** The find tab's travel notes list shown in host, once the server's three notes are in it. */
    private ListView notesList(FragmentActivity host) throws Exception {
        // commitNow adds the fragment synchronously, so its views exist for the lookup right
        // after.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new YouJiListFragment()).commitNow();
        ListView list = ((PullToRefreshListView) host.findViewById(R.id.advertisement_list)).getRefreshableView();
        // Waits until the adapter is set and its unwrapped rows number 3, the notes the server
        // holds at the start.
        server.idleUntil(() -> list.getAdapter() != null && rows(list).getCount() == 3);
        return list;
    }

    private static android.widget.ListAdapter rows(ListView list) {
        // The list's adapter must be a HeaderViewListAdapter, since the pull-to-refresh list adds
        // header rows; otherwise the cast fails.
        return ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static String title(Activity a) {
        // Reads the centre title, which the comments page uses for its count and the advert page
        // for its share title.
        return ((TextView) a.findViewById(R.id.tvCenterTitle)).getText().toString();
    }
}
