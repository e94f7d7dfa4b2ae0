/*
 * Follows a travel note through the share flow: the note screen is opened for note id 102 and
 * polled until its title arrives from MeTabServer. The more button's dialog menu is searched for
 * its ListView, its first entry starts ShareActivity, and a platform button there starts
 * ShareContentActivity with the share text. Both tests send from that editor, wait for it to
 * finish, and expect the share-failure toast.
 */
package com.prirator.suitcase.business.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.business.mainpage.activity.YouJiActivity;
import com.prirator.suitcase.business.share.activity.ShareActivity;
import com.prirator.suitcase.business.share.activity.ShareContentActivity;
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

/** A travel note shared to WeChat; the ShareSDK stand-in reports the platform unavailable. */
@RunWith(RobolectricTestRunner.class)
public class ShareJobTest {

    /**
     * A fresh server per test method, started in setUp and stopped in tearDown.
     */
    private final MeTabServer server = new MeTabServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        // Granted on the shadow application so screens that check storage permissions find them
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the travel note 东京美食地图 and waits until it has loaded. */
    private YouJiActivity openNote() throws Exception {
        // The noteId extra picks the note the server returns; the title bar showing its name marks
        // the load as done.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), YouJiActivity.class).putExtra("noteId", "102");
        YouJiActivity note = Robolectric.buildActivity(YouJiActivity.class, open).setup().get();
        server.idleUntil(() -> "东京美食地图".equals(((TextView) note.findViewById(R.id.tvCenterTitle)).getText().toString()));
        return note;
    }

    @Test
    public void noteSharedToWeChatShowsTheFailure() throws Exception {
        YouJiActivity note = openNote();

        // the more button's menu: share with friends
        note.findViewById(R.id.ivTitleRightAction01).performClick();
        // The dialog's list is found by walking its decor view rather than by id.
        ListView menu = findList((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Position 0 with no view and id 0 is the share-with-friends entry of the menu.
        menu.performItemClick(null, 0, 0);
        Intent sheet = shadowOf(note).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), sheet.getComponent().getClassName());
        // The share text must name the note in book-title marks.
        assertTrue(sheet.getStringExtra("text").contains("《东京美食地图》"));

        // the sheet: WeChat, then the editor's send button
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, sheet).setup().get();
        share.findViewById(R.id.ib_weixin_share).performClick();
        ShareContentActivity editor = Robolectric.buildActivity(ShareContentActivity.class,
                shadowOf(share).getNextStartedActivity()).setup().get();
        // The editor starts filled with exactly the text the sheet received.
        assertEquals(sheet.getStringExtra("text"),
                ((EditText) editor.findViewById(R.id.share_sina_weibo_content_et)).getText().toString());
        // The send button; the editor finishes after the attempt, and only then is the toast read.
        editor.findViewById(R.id.suitcase_title_right_action).performClick();
        server.idleUntil(editor::isFinishing);
        assertEquals(editor.getString(R.string.share_sina_weibo_share_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noteSharedToMomentsWithTheUsersOwnWords() throws Exception {
        YouJiActivity note = openNote();
        note.findViewById(R.id.ivTitleRightAction01).performClick();
        // The same menu path as the first test, condensed to one line.
        findList((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, 0, 0);
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class,
                shadowOf(note).getNextStartedActivity()).setup().get();

        // WeChat Moments, the editor's text replaced by the user's own words (no link left)
        share.findViewById(R.id.ib_weixinpengyou_share).performClick();
        ShareContentActivity editor = Robolectric.buildActivity(ShareContentActivity.class,
                shadowOf(share).getNextStartedActivity()).setup().get();
        ((EditText) editor.findViewById(R.id.share_sina_weibo_content_et)).setText("东京吃了一周");
        editor.findViewById(R.id.suitcase_title_right_action).performClick();
        server.idleUntil(editor::isFinishing);
        assertEquals(editor.getString(R.string.share_sina_weibo_share_fail), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Depth-first: returns the first ListView in child order, descending into a ViewGroup before
     * its later siblings. A ListView is itself a ViewGroup but is tested first, so it is returned
     * and not searched.
     */
    private static ListView findList(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof ListView) {
                return (ListView) group.getChildAt(i);
            }
            if (group.getChildAt(i) instanceof ViewGroup) {
                ListView found = findList((ViewGroup) group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when no descendant is a ListView.
        return null;
    }
}
