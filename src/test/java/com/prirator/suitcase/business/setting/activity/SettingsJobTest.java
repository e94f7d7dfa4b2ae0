/*
 * Drives the settings, about, feedback and cooperating-media screens under Robolectric against a
 * local MeTabServer that setUp starts and tearDown stops around each test. Each click that opens a
 * screen is followed by popping the intent it recorded and building the next activity from it, so
 * the click must come before the build. The tests cover four things: the update check's toast,
 * feedback reaching the server's store, log out clearing the current user and the saved id, and
 * rows whose WebViews load bundled asset pages.
 */
package com.prirator.suitcase.business.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.UserInfo;
import com.prirator.suitcase.business.MyApplication;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * About with the update check, the bundled pages of settings and about, feedback sent to the
 * server, the cooperating media; the log out from settings.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

    /**
     * JUnit makes a new test instance per test method, so each test gets its own server object.
     */
    private final MeTabServer server = new MeTabServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        // Granted on the shadow application up front, so screens that check storage permissions
        // find them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aboutFeedbackAndLogOut() throws Exception {
        // A user row with id 41 plus the same id saved under "userId"; the log-out part later
        // expects the current user to report this id before it is cleared.
        UserInfo me = new UserInfo();
        me.setUserId("41");
        me.setNickName("Ann");
        DBDataImpl.getInstance().insert("TB_UserInfo", me);
        SharedPreferenceUtil.saveString("userId", "41");

        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_page_about_us_rl).performClick();
        // Pops the intent the click recorded; building from it gives the screen the same extras a
        // real start would.
        Intent next = shadowOf(settings).getNextStartedActivity();
        Activity about = Robolectric.buildActivity(AboutUsActivity.class, next).setup().get();
        about.findViewById(R.id.about_us_page_check_update_rl).performClick();
        // Runs what the update check posted to the main looper, so its toast exists before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("没有更新", ShadowToast.getTextOfLatestToast());

        // feedback: the send button does nothing until text is typed
        Activity advise = Robolectric.buildActivity(AdviseSuiteCase.class).setup().get();
        ((EditText) advise.findViewById(R.id.advise_suitcase_feedback_email_et)).setText("ann@mail.example");
        ((EditText) advise.findViewById(R.id.advise_suitcase_feedback_content_et)).setText("地图很好用");
        // Waits until the screen finishes itself, which the assertions below take as the point the
        // server's reply was handled.
        advise.findViewById(R.id.suitcase_title_right_action).performClick();
        server.idleUntil(advise::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // The first record in the server's feedback list; email and content arrive joined in one
        // submitInfo string.
        JSONObject stored = server.store().list("feedback").getJSONObject(0);
        assertEquals("ann@mail.example/n地图很好用", stored.getString("submitInfo"));

        // log out: confirm in the dialog
        assertEquals("41", MyApplication.getInstance().getCurrUser().getUserId());
        // Log out only opens a confirmation dialog; nothing is cleared until its confirm button is
        // clicked.
        settings.findViewById(R.id.setting_page_logout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.travel_page_add_member_sure).performClick();
        // After confirming, the current user, the saved id and the settings screen itself are all
        // gone.
        assertNull(MyApplication.getInstance().getCurrUser());
        assertEquals("", SharedPreferenceUtil.getString("userId", ""));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void cooperatingMediaListed() {
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_page_cooper_rl).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        Activity media = Robolectric.buildActivity(CoperMediaActivity.class, next).setup().get();
        assertEquals("合作媒体", ((TextView) media.findViewById(R.id.suitcase_title_txt_id)).getText().toString());
        GridView grid = media.findViewById(R.id.setting_copermedias_GV);
        List<String> names = new ArrayList<String>();
        // Only cells the GridView has laid out are children; each must carry a name and a loaded
        // icon.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            names.add(((TextView) cell.findViewById(R.id.copermedia_page_medianame_TV)).getText().toString());
            assertNotNull(((ImageView) cell.findViewById(R.id.copermedia_page_mediaicon_IV)).getDrawable());
        }
        // The names are compared in grid order, so a reordered list fails here.
        assertEquals("[360手机助手, 最美应用, 豌豆荚]", names.toString());
        // Clicking the third cell, position 2, must start a VIEW intent whose URL names that
        // store.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        Intent download = shadowOf(media).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertTrue(download.getDataString().contains("wandoujia"));
    }

    @Test
    public void settingsAndAboutRowsOpenTheirPages() throws Exception {
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Each call pairs a row with the WebView id of the screen it opens and the title its
        // bundled page must declare.
        assertOpensPage(settings, R.id.setting_page_agreement, R.id.insurance_webview, "用户协议");
        assertOpensPage(settings, R.id.setting_page_privacy, R.id.insurance_webview, "隐私政策");
        assertOpensPage(settings, R.id.setting_page_update_state, R.id.setting_page_info_webview, "更新说明");
        assertOpensPage(settings, R.id.setting_page_about_xyz_rl, R.id.setting_page_about_us_wv, "关于旅游保险");
        // The about page's own rows are reached through the about screen, built from the intent
        // this click records.
        settings.findViewById(R.id.setting_page_about_us_rl).performClick();
        Activity about = Robolectric.buildActivity(AboutUsActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        assertOpensPage(about, R.id.about_us_page_business_license, R.id.insurance_webview, "营业执照");
        assertOpensPage(about, R.id.about_us_about_suitcase_rl, R.id.setting_page_about_suitcase_wv, "关于旅行箱");
    }

    /** Clicks the row, opens the screen it starts and checks the bundled page its WebView loads. */
    private static void assertOpensPage(Activity from, int row, int webView, String title) throws Exception {
        from.findViewById(row).performClick();
        Intent started = shadowOf(from).getNextStartedActivity();
        // The target class is loaded from the started intent's component name, so one helper
        // serves whatever screen a row opens.
        Activity screen = Robolectric.buildActivity(
                Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
        String url = shadowOf((WebView) screen.findViewById(webView)).getLastLoadedUrl();
        // The URL doubles as the failure message, so a non-asset page shows what was loaded.
        assertTrue(url, url.startsWith("file:///android_asset/"));
        // Stripping the asset prefix gives the path for the AssetManager; the whole page is read
        // as UTF-8 and must contain the exact title element, and try-with-resources closes the
        // stream.
        try (InputStream page = screen.getAssets().open(url.substring("file:///android_asset/".length()))) {
            assertTrue(title, new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("<title>" + title + "</title>"));
        }
    }
}
