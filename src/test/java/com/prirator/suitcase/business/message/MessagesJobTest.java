/*
 * Seeds MeTabServer's store with user 7 and system messages, then signs that user in on the device
 * by saving the same userId and token. It checks the message screens: the unread badge on the
 * message list, reading one message, marking all as read, and a message that opens no page. Read
 * state is checked in the server's messages collection by counting documents whose flag is 1.
 */
package com.prirator.suitcase.business.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prirator.server.UserRoutes;
import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.UserInfo;
import com.prirator.suitcase.business.mainpage.activity.FindCommentActivity;
import com.prirator.suitcase.business.message.activity.MessageListActivity;
import com.prirator.suitcase.business.message.activity.SystemMessageActivity;
import com.prirator.suitcase.common.util.SharedPreferenceUtil;
import com.prirator.suitcase.database.DBDataImpl;
import com.prirator.suitcase.testutil.MeTabServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The unread count of system messages falls as they are read, one and then all. */
@RunWith(RobolectricTestRunner.class)
public class MessagesJobTest {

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
    public void readingMessagesLowersTheUnreadCount() throws Exception {
        JSONObject user = new JSONObject();
        user.put("userId", "7");
        user.put("token", "tk7");
        user.put("mobile", "13900000007");
        // The same userId and token are saved in the app's preferences below, so the device
        // session matches this server user.
        server.store().insert("users", user);
        // Three messages are sent, so the badge should read 3 before anything is read.
        UserRoutes.sendSystemMessage(server.store(), "7", 1, 1, 30, "Bo 评论了你的游记");
        UserRoutes.sendSystemMessage(server.store(), "7", 2, 2, 31, "Cy 评论了你的笔记");
        UserRoutes.sendSystemMessage(server.store(), "7", 1, 1, 32, "Di 评论了你的游记");
        UserInfo me = new UserInfo();
        me.setUserId("7");
        // A local TB_UserInfo row with the same id is inserted alongside the saved preferences.
        DBDataImpl.getInstance().insert("TB_UserInfo", me);
        SharedPreferenceUtil.saveString("userId", "7");
        SharedPreferenceUtil.saveString("token", "tk7");

        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        TextView count = list.findViewById(R.id.tvSystemMsgUnreadNum);
        // The badge is filled asynchronously, so the test polls its text.
        server.idleUntil(() -> "3".equals(count.getText().toString()));

        list.findViewById(R.id.rlSystemMessageEnter).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        SystemMessageActivity system = Robolectric.buildActivity(SystemMessageActivity.class, next).setup().get();
        ListView lv = ((PullToRefreshListView) system.findViewById(R.id.lvSystemMessageInfoList)).getRefreshableView();
        // getCount includes header views, so subtracting them leaves only the message rows.
        server.idleUntil(() -> lv.getCount() - lv.getHeaderViewsCount() == 3);
        // reading one comment message opens its comments and counts down
        lv.performItemClick(null, 2, 2);
        assertEquals(FindCommentActivity.class.getName(),
                shadowOf(system).getNextStartedActivity().getComponent().getClassName());
        // Once exactly one message is flagged read, the badge on the still-open list screen shows
        // 3 − 1 = 2.
        server.idleUntil(() -> server.store().find("messages", "flag", 1).size() == 1);
        assertEquals("2", count.getText().toString());

        // mark all read
        system.findViewById(R.id.ivTitleRightAction01).performClick();
        // Every message is now flagged, because all three are read.
        server.idleUntil(() -> server.store().find("messages", "flag", 1).size() == 3);
        // With nothing unread the badge is hidden rather than showing 0.
        assertEquals(android.view.View.GONE, count.getVisibility());
    }

    /** A message with no page of its own (an insurance notice) is read on a tap and opens nothing. */
    @Test
    public void messageWithoutAPageIsReadInPlace() throws Exception {
        JSONObject user = new JSONObject();
        user.put("userId", "7");
        user.put("token", "tk7");
        server.store().insert("users", user);
        // Only one message is sent, so after the tap the flag count should go from 0 to 1.
        UserRoutes.sendSystemMessage(server.store(), "7", 5, 1, 40, "您的保单已生效");
        SharedPreferenceUtil.saveString("userId", "7");
        SharedPreferenceUtil.saveString("token", "tk7");

        // Started with no intent, unlike the first test, which opens this screen from the message
        // list.
        SystemMessageActivity system = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
        ListView lv = ((PullToRefreshListView) system.findViewById(R.id.lvSystemMessageInfoList)).getRefreshableView();
        server.idleUntil(() -> lv.getCount() - lv.getHeaderViewsCount() == 1);
        // A position equal to the header count is the first message row.
        lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
        // Null means the tap started no activity.
        assertNull(shadowOf(system).getNextStartedActivity());
        // Even though no page opens, the read state still reaches the server.
        server.idleUntil(() -> server.store().find("messages", "flag", 1).size() == 1);
    }
}
