package com.prirator.suitcase.business.translate.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.cloud.SpeechSynthesizer;
import com.nuance.speechkit.Session;
import com.prirator.suitcase.R;
import com.prirator.suitcase.business.translate.bean.TranslateItem;
import com.prirator.suitcase.common.util.CacheUtils;
import com.prirator.suitcase.common.util.MyApp;
import com.prirator.suitcase.database.DBDataImpl;
import com.sinovoice.hcicloudsdk.android.tts.player.TTSPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.time.Duration;

/**
 * Dictation on the talk button and reading a translation aloud, through the speech SDK
 * stand-ins, which report every recognition and synthesis as failed.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeechJobTest {

    private static final String NOT_HEARD = "没有听清楚,请再说一遍~";

    private ActivityController<TranslateActivity> screen;
    private TranslateActivity activity;

    @Before
    public void setUp() {
        MyApp.setAppContext(RuntimeEnvironment.getApplication());
        CacheUtils.getInstance().removeData("selected_language");
        DBDataImpl.getInstance().delete("TB_TranslateItem", null, null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // destroying the screen drops the shared players
        screen.destroy();
        MyApp.clearAppContext();
    }

    /** A kept translation into lang, as the screen stores one (URL-encoded). */
    private static void keep(String source, String translation, String lang) throws Exception {
        TranslateItem item = new TranslateItem();
        item.setSourceLang("zh-CN");
        item.setSourceTxt(URLEncoder.encode(source, "UTF-8"));
        item.setTranslationLang(lang);
        item.setTranslationTxt(URLEncoder.encode(translation, "UTF-8"));
        item.key = lang;
        DBDataImpl.getInstance().insert("TB_TranslateItem", item);
    }

    private void touch(int action, float x) {
        View talk = activity.findViewById(R.id.translate_page_talk);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 1, 0));
    }

    private View floatPanel() {
        return activity.findViewById(R.id.translate_page_float_layout);
    }

    private String heard() {
        return ((TextView) activity.findViewById(R.id.translate_page_float_txt)).getText().toString();
    }

    /** The loudspeaker of a history row, as laid out in the list. */
    private ImageView speaker(int position) {
        ListView list = (ListView) activity.findViewById(R.id.translate_page_listview);
        return (ImageView) list.getChildAt(position).findViewById(R.id.translate_page_item_loudspeaker);
    }

    @Test
    public void dictationAndReadAloud() throws Exception {
        keep("안녕", "안녕하세요", "ko");
        screen = TranslateJobTest.open();
        activity = screen.get();

        // holding the talk button: the Chinese recognizer fails, the panel says so and closes
        touch(MotionEvent.ACTION_DOWN, 1);
        assertEquals(View.VISIBLE, floatPanel().getVisibility());
        assertEquals(NOT_HEARD, heard());
        touch(MotionEvent.ACTION_UP, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(View.GONE, floatPanel().getVisibility());

        // reading the Korean translation aloud: the speaker plays until the service fails
        speaker(0).performClick();
        assertTrue(speaker(0).getDrawable() instanceof AnimationDrawable);
        assertTrue(((AnimationDrawable) speaker(0).getDrawable()).isRunning());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(speaker(0).getDrawable() instanceof AnimationDrawable);
    }

    @Test
    public void speechBackEndFollowsLanguage() throws Exception {
        keep("你好", "Hello", "en");
        keep("你好", "こんにちは", "ja");
        screen = TranslateJobTest.open();
        activity = screen.get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.translate_page_xunfeirecordlog_tv).getVisibility());

        // English source: Nuance listens, its failure arrives later; sliding off drops the panel
        activity.findViewById(R.id.translate_page_swap_lang).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.translate_page_xunfeirecordlog_tv).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.translate_page_nuancerecordlog_iv).getVisibility());
        touch(MotionEvent.ACTION_DOWN, 1);
        assertNotEquals(NOT_HEARD, heard());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NOT_HEARD, heard());
        touch(MotionEvent.ACTION_MOVE, -1000);
        assertEquals(View.GONE, floatPanel().getVisibility());

        // Japanese has a Lingyun voice: its player is made with the account from the assets
        speaker(0).performClick();
        assertNotNull(TranslateActivity.lytts);
        assertNull(ShadowToast.getTextOfLatestToast());
        // English has an iFlytek voice: neither of the other players is made
        TranslateActivity.lytts = null;
        speaker(1).performClick();
        assertNull(TranslateActivity.lytts);
        assertNull(TranslateActivity.tts);
    }

    /** Each engine is handed the translation as the row shows it, not as it is stored. */
    @Test
    @Config(qualifiers = "h900dp") // all three rows on the screen
    public void enginesReadThePlainTranslation() throws Exception {
        keep("谢谢", "감사합니다", "ko");
        keep("几多钱", "How much is it", "en");
        keep("谢谢", "ありがとう", "ja");
        screen = TranslateJobTest.open();
        activity = screen.get();
        // Japanese: Lingyun; English: iFlytek; Korean, with neither voice: Nuance
        speaker(0).performClick();
        assertEquals("ありがとう", TTSPlayer.lastText);
        speaker(1).performClick();
        assertEquals("How much is it", SpeechSynthesizer.lastText);
        speaker(2).performClick();
        assertEquals("감사합니다", Session.lastText);
    }
}
