/*
 * Exercises LoginActivity end to end against a MeTabServer, which is started before and stopped
 * after each test. The tests seed its store and read it back to check what the page sent. Each
 * page is opened through open, whose flag extra picks the page's mode (0 log in, 1 register, 2 the
 * user's details), plus an optional user. Fields are filled through type, actions are fired by
 * clicking views, and server.idleUntil waits on a visible outcome. smsCode gets SMS codes by
 * reading both the picture code and the sent code out of the store.
 */
package com.prirator.suitcase.business.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.UserInfo;
import com.prirator.suitcase.business.MyApplication;
import com.prirator.suitcase.business.gallery.activity.CustomGalleryActivity;
import com.prirator.suitcase.business.gallery.activity.GalleryPickJobTest;
import com.prirator.suitcase.business.login.activity.LoginActivity;
import com.prirator.suitcase.business.pub.pubactivity.ImageCircleClipActivity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Register with an SMS code, log in, a wrong password refused, the nickname changed; the
 * details page's gender and a gallery picture cropped into the head.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobTest {

    /**
     * JUnit creates a new test instance for each test, so each test gets its own server object,
     * started and stopped by the hooks below.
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

    /**
     * The steps share state and must run in order: the user registered first is logged in, then
     * its password is reset, then its nickname is edited using the UserInfo captured after login.
     */
    @Test
    public void registerLogInAndChangeNickname() throws Exception {
        // the me tab's register button: flag 1
        Activity register = open(1, null);
        type(register, R.id.login_page_fragment_register_phone_et, "13912345678");
        type(register, R.id.login_page_fragment_register_password_et, "trip2go");
        // The agreement box must be ticked before submitting; the second test shows that
        // submitting without it only brings up a toast.
        register.findViewById(R.id.checkbox_register).performClick();
        type(register, R.id.login_page_fragment_register_auth_code_et, smsCode(register));
        register.findViewById(R.id.suitcase_title_right_action).performClick();
        // Registration counts as done once the page finishes. The stored row then holds the
        // password as typed, and its userId must equal the one the page saved in shared
        // preferences.
        server.idleUntil(register::isFinishing);
        JSONObject stored = server.store().findOne("users", "mobile", "13912345678");
        assertEquals("trip2go", stored.getString("password"));
        assertEquals(stored.getString("userId"), SharedPreferenceUtil.getString("userId", ""));

        // log in: a wrong password is refused, the right one signs in
        MyApplication.getInstance().setCurrUser(null);
        // Clears the user that registration made current, so the login page starts signed out.
        Activity login = open(0, null);
        type(login, R.id.login_page_edittext_tele, "13912345678");
        type(login, R.id.login_page_edittext_pass, "wrong99");
        login.findViewById(R.id.suitcase_title_right_action).performClick();
        // Waits for the wrong-password toast. The page must still be open, since only a successful
        // login finishes it here.
        server.idleUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        type(login, R.id.login_page_edittext_pass, "trip2go");
        login.findViewById(R.id.suitcase_title_right_action).performClick();
        server.idleUntil(login::isFinishing);
        UserInfo me = MyApplication.getInstance().getCurrUser();
        // The expected token is read from the store after login, so it is whatever the server
        // issued for this login. It must match both the in-memory current user and the saved
        // preference.
        String token = server.store().findOne("users", "mobile", "13912345678").getString("token");
        assertEquals(token, me.getToken());
        assertEquals(token, SharedPreferenceUtil.getString("token", ""));

        // forgotten password: reset with a code sent for resets
        Activity reset = open(0, null);
        // The forget link switches the same activity to a reset form that reuses the register
        // form's view ids; the idle lets that switch run before the fields are looked up.
        reset.findViewById(R.id.login_page_edittext_forget).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        type(reset, R.id.login_page_fragment_register_phone_et, "13912345678");
        type(reset, R.id.login_page_fragment_register_password_et, "newpass7");
        reset.findViewById(R.id.checkbox_register).performClick();
        type(reset, R.id.login_page_fragment_register_auth_code_et, smsCode(reset));
        reset.findViewById(R.id.suitcase_title_right_action).performClick();
        // showedToast looks through every toast shown so far, not only the latest, so the wait
        // still ends if another toast follows.
        server.idleUntil(() -> ShadowToast.showedToast("密码修改成功"));
        assertEquals("newpass7", server.store().findOne("users", "mobile", "13912345678").getString("password"));

        // the me tab's header opens the user's details (flag 2); change the nickname and save
        Activity info = open(2, me);
        // me is the user captured right after login, so its token is still the current one and the
        // server accepts the edit.
        info.findViewById(R.id.login_page_fragment_information_nickname_rl).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The ampersand checks that the nickname makes the round trip to the server and back
        // unchanged.
        type(info, R.id.login_page_fragment_nickname_et, "Ann&Bob");
        // The first title-bar click confirms the nickname subpage. After the idle, a second click
        // on the same id saves the details page.
        info.findViewById(R.id.suitcase_title_right_action).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        info.findViewById(R.id.suitcase_title_right_action).performClick();
        server.idleUntil(info::isFinishing);
        assertEquals("Ann&Bob", server.store().findOne("users", "mobile", "13912345678").getString("nickName"));
        assertEquals("Ann&Bob", MyApplication.getInstance().getCurrUser().getNickName());
    }

    /**
     * Each refused input is checked against the latest toast straight after the click, with no
     * wait, so these refusals come before any server request.
     */
    @Test
    public void registerChecksInputAndCodeAndEditNeedsCurrentToken() throws Exception {
        Activity register = open(1, null);
        type(register, R.id.login_page_fragment_register_phone_et, "13912345678");
        type(register, R.id.login_page_fragment_register_password_et, "trip2go");
        // Submitted before the agreement box is ticked: only the agreement toast appears.
        register.findViewById(R.id.suitcase_title_right_action).performClick();
        assertEquals("请勾选“已阅读并同意旅行箱用户协议和隐私政策”", ShadowToast.getTextOfLatestToast());
        register.findViewById(R.id.checkbox_register).performClick();
        // Each row holds a phone, a password and the expected toast: a phone not starting with 1,
        // a four-character password, and the six-character passwords 123456 and aaaaaa, which a
        // separate check refuses.
        String[][] refused = {{"2391234567", "trip2go", "手机格式不正确"}, {"13912345678", "trip", "密码为6~20位"},
                {"13912345678", "123456", "这个密码不行哦，请重新设置"}, {"13912345678", "aaaaaa", "这个密码不行哦，请重新设置"}};
        for (String[] r : refused) {
            type(register, R.id.login_page_fragment_register_phone_et, r[0]);
            type(register, R.id.login_page_fragment_register_password_et, r[1]);
            register.findViewById(R.id.suitcase_title_right_action).performClick();
            assertEquals(r[2], ShadowToast.getTextOfLatestToast());
        }
        // a code the server never sent is refused
        type(register, R.id.login_page_fragment_register_phone_et, "13912345678");
        type(register, R.id.login_page_fragment_register_password_et, "trip2go");
        // smsCode was never called in this test, so the server never issued 000000; it refuses the
        // code and no user row is created.
        type(register, R.id.login_page_fragment_register_auth_code_et, "000000");
        register.findViewById(R.id.suitcase_title_right_action).performClick();
        server.idleUntil(() -> ShadowToast.showedToast("验证码错误"));
        assertTrue(server.store().list("users").isEmpty());

        // a token replaced by a later log-in no longer edits: the page goes to log-in
        JSONObject row = new JSONObject();
        // The store's row for user 5 holds new-token while the page's user holds old-token, as
        // after a later login elsewhere.
        row.put("userId", "5");
        row.put("token", "new-token");
        row.put("nickName", "Old");
        server.store().insert("users", row);
        UserInfo stale = new UserInfo();
        stale.setUserId("5");
        stale.setToken("old-token");
        stale.setNickName("Old");
        Activity info = open(2, stale);
        info.findViewById(R.id.login_page_fragment_information_nickname_rl).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        type(info, R.id.login_page_fragment_nickname_et, "New");
        info.findViewById(R.id.suitcase_title_right_action).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        info.findViewById(R.id.suitcase_title_right_action).performClick();
        // The refused save shows as the login phone field appearing in the same activity. The
        // stored nickname must stay Old.
        server.idleUntil(() -> info.findViewById(R.id.login_page_edittext_tele) != null);
        assertEquals("Old", server.store().findOne("users", "userId", "5").getString("nickName"));
    }

    @Test
    public void detailsChangeGenderAndCroppedAvatar() throws Exception {
        // The user goes both into the server store and into the local TB_UserInfo table, with the
        // same id and token in each.
        JSONObject row = new JSONObject();
        row.put("userId", "6");
        row.put("token", "tk6");
        row.put("nickName", "Ann");
        server.store().insert("users", row);
        UserInfo me = new UserInfo();
        me.setUserId("6");
        me.setToken("tk6");
        me.setNickName("Ann");
        DBDataImpl.getInstance().insert("TB_UserInfo", me);
        // Registers the gallery test's MediaStore provider and adds one picture, so the gallery
        // has an item at position 0 to pick.
        Robolectric.setupContentProvider(GalleryPickJobTest.MediaStoreProvider.class, MediaStore.AUTHORITY);
        GalleryPickJobTest.picture("me.png");
        LoginActivity info = (LoginActivity) open(2, me);

        // gender: the dialog's second row
        info.findViewById(R.id.login_page_fragment_information_sex_rl).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The gender choices are a ListView, the first child of the latest dialog's content.
        // Clicking position 1 picks the second entry; the page shows its label, and the store
        // later holds gender 1.
        ListView sexes = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        sexes.performItemClick(sexes.getChildAt(1), 1, 1);
        assertEquals("女", ((TextView) info.findViewById(R.id.login_page_fragment_information_sex)).getText().toString());

        // head: picked from the gallery, cropped in the circle, shown on the page
        info.findViewById(R.id.login_page_fragment_information_head_rl).performClick();
        ((LinearLayout) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(1).performClick();
        // The second child of the popup's layout opens the gallery. The pick intent builds
        // CustomGalleryActivity, and receiveResult hands its result back to the page, as the
        // system would.
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        Activity gallery = Robolectric.buildActivity(CustomGalleryActivity.class, pick).setup().get();
        GridView grid = gallery.findViewById(R.id.gridGallery);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        shadowOf(info).receiveResult(pick, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        // On the picked image, the page starts the circle crop for a result, and that result is
        // handed back the same way.
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        Activity clip = Robolectric.buildActivity(ImageCircleClipActivity.class, crop).setup().get();
        clip.findViewById(R.id.suitcase_title_right_action).performClick();
        // The crop is saved through the clip page's title action. The wait ends when that page
        // finishes, and its result is read only after that.
        server.idleUntil(clip::isFinishing);
        shadowOf(info).receiveResult(crop, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
        ImageView head = info.findViewById(R.id.login_page_fragment_information_head);
        // The head image is set asynchronously, hence the wait on its drawable.
        server.idleUntil(() -> head.getDrawable() != null);

        info.findViewById(R.id.suitcase_title_right_action).performClick();
        server.idleUntil(info::isFinishing);
        JSONObject stored = server.store().findOne("users", "userId", "6");
        assertEquals(1, stored.getIntValue("gender"));
        // The stored picUrl must be a path to a file that exists locally.
        assertTrue(new File(stored.getString("picUrl")).isFile());
        assertEquals(1, MyApplication.getInstance().getCurrUser().getGender());
    }

    /**
     * recreate destroys the activity and rebuilds it from saved state, as on a screen turn. The
     * nickname subpage, open before the second recreate, must come back holding the user's
     * nickname.
     */
    @Test
    public void pagesKeepTheUserWhenTheScreenTurns() throws Exception {
        UserInfo me = new UserInfo();
        me.setUserId("8");
        me.setToken("tk8");
        me.setNickName("Ann");
        me.setEmail("ann@mail.example");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        intent.putExtra("flag", 2);
        intent.putExtra("from_center_to_login_item", me);
        ActivityController<LoginActivity> info = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        info.recreate();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        info.get().findViewById(R.id.login_page_fragment_information_nickname_rl).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        info.recreate();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Ann", ((EditText) info.get().findViewById(R.id.login_page_fragment_nickname_et)).getText().toString());

        // The same intent with edit_email set opens the edit field on the email instead; after
        // recreate it must still show the user's email.
        intent.putExtra("edit_email", true);
        ActivityController<LoginActivity> email = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        email.recreate();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("ann@mail.example", ((EditText) email.get().findViewById(R.id.login_page_fragment_nickname_et)).getText().toString());
    }

    /** Asks for an SMS code through the picture-code dialog; answers the code the server sent. */
    private String smsCode(Activity page) throws Exception {
        // The number of sent codes is taken before asking, so the wait below ends only on a new
        // code. The last entry is then the code for this request.
        int sent = server.store().list("smsCodes").size();
        page.findViewById(R.id.login_page_fragment_register_auth_code_bn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's picture has loaded once its drawable is set. The newest picture code in the
        // store is then typed in, so the picture itself is never read.
        server.idleUntil(() -> ((ImageView) dialog.findViewById(R.id.ivVerificationImg)).getDrawable() != null);
        JSONArray imgCodes = server.store().list("imgCodes");
        ((EditText) dialog.findViewById(R.id.etVerificationText)).setText(imgCodes.getJSONObject(imgCodes.size() - 1).getString("code"));
        dialog.findViewById(R.id.tvDialogOK).performClick();
        server.idleUntil(() -> server.store().list("smsCodes").size() > sent);
        JSONArray codes = server.store().list("smsCodes");
        return codes.getJSONObject(codes.size() - 1).getString("code");
    }

    /**
     * Builds LoginActivity with the flag extra, adding the user under from_center_to_login_item
     * only when user is not null. It drives the activity through setup and idles the main looper
     * once so work posted during creation runs before the caller looks up views.
     */
    private static Activity open(int flag, UserInfo user) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        intent.putExtra("flag", flag);
        if (user != null) {
            intent.putExtra("from_center_to_login_item", user);
        }
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return c.get();
    }

    /**
     * id must name an EditText in a's view tree; a missing view or another view type fails with an
     * exception.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }
}
