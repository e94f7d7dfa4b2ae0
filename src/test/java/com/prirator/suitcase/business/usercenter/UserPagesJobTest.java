/*
 * Checks following and unfollowing another user's page. Users 7 and 8 are seeded on the server
 * with a note by user 8, and user 7 is signed in locally. UserInfoActivity for user 8 is opened
 * through the operUserId extra, and the follow button's text shows each state as the server
 * answers. The follow is then undone from UserAttentionListActivity's row button, checking the
 * server's follows records after each step.
 */
package com.prirator.suitcase.business.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.UserInfo;
import com.prirator.suitcase.business.mainpage.bean.AdvertisementItem;
import com.prirator.suitcase.common.util.SharedPreferenceUtil;
import com.prirator.suitcase.database.DBDataImpl;
import com.prirator.suitcase.testutil.MeTabServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Another user's page followed, then unfollowed from the me tab's list of follows. */
@RunWith(RobolectricTestRunner.class)
public class UserPagesJobTest {

    private final MeTabServer server = new MeTabServer();

    @Before
    public void setUp() throws Exception {
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Each server user gets a token, a nick name and an addr, and the addr shows up on the page as
     * its location.
     */
    private void serverUser(String id, String token, String nick) {
        JSONObject u = new JSONObject();
        u.put("userId", id);
        u.put("token", token);
        u.put("nickName", nick);
        u.put("picUrl", "");
        u.put("addr", "杭州");
        server.store().insert("users", u);
    }

    @Test
    public void followAndUnfollow() throws Exception {
        serverUser("7", "tk7", "Ann");
        serverUser("8", "tk8", "Bo");
        UserInfo me = new UserInfo();
        me.setUserId("7");
        DBDataImpl.getInstance().insert("TB_UserInfo", me);
        SharedPreferenceUtil.saveString("userId", "7");
        SharedPreferenceUtil.saveString("token", "tk7");

        // A note by user 8 in find-notes, which the page is expected to list under its header.
        JSONObject note = new JSONObject();
        note.put("advertisementId", "9001");
        note.put("linkType", "1");
        note.put("title", "西湖一日");
        note.put("userId", "8");
        note.put("updateTime", "2026-06-01 08:00:00");
        server.store().insert("find-notes", note);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class);
        intent.putExtra("operUserId", "8");
        UserInfoActivity page = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        TextView follow = page.findViewById(R.id.tvAttentionStatus);
        // The expected text keeps its leading space and must match exactly. A match means the page
        // has loaded user 8's follow state.
        server.idleUntil(() -> " 关注".equals(follow.getText().toString()));
        assertEquals("杭州", ((TextView) page.findViewById(R.id.tvUserLocation)).getText().toString());
        // Bo's notes are listed under the header
        ListView notes = page.findViewById(R.id.lvYouJiList);
        // Header views come first in the list, so the first note sits at position
        // getHeaderViewsCount.
        server.idleUntil(() -> notes.getCount() > notes.getHeaderViewsCount());
        assertEquals("西湖一日", ((AdvertisementItem) notes.getItemAtPosition(notes.getHeaderViewsCount())).getTitle());
        follow.performClick();
        server.idleUntil(() -> " 已关注".equals(follow.getText().toString()));
        // Following writes a follows record whose userId is 7 and whose followId is 8.
        assertEquals("8", server.store().findOne("follows", "userId", "7").getString("followId"));

        UserAttentionListActivity list = Robolectric.buildActivity(UserAttentionListActivity.class).setup().get();
        ListView lv = ((PullToRefreshListView) list.findViewById(R.id.lvAttentionUsersListView)).getRefreshableView();
        // Child 1 is the row used, so the wait is for more than one child.
        server.idleUntil(() -> lv.getChildCount() > 1);
        Button status = lv.getChildAt(1).findViewById(R.id.btAttentionStatus);
        assertEquals("已关注", status.getText().toString());
        status.performClick();
        // Unfollowing changes the button text, removes every follows record of user 7 and leaves
        // the button visible.
        server.idleUntil(() -> "+ 关注".equals(status.getText().toString()));
        assertTrue(server.store().find("follows", "userId", "7").isEmpty());
        assertEquals(View.VISIBLE, status.getVisibility());
    }
}
