package com.prirator.suitcase.business.translate.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prirator.server.ReplacementServer;
import com.prirator.suitcase.R;
import com.prirator.suitcase.common.http.ServerSetting;
import com.prirator.suitcase.common.util.CacheUtils;
import com.prirator.suitcase.common.util.MyApp;
import com.prirator.suitcase.database.DBDataImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Text typed on the translate screen is translated by the server and kept as history. */
@RunWith(RobolectricTestRunner.class)
public class TranslateJobTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ReplacementServer server;
    private TranslateActivity activity;

    @Before
    public void startServer() throws Exception {
        server = new ReplacementServer(tmp.newFolder());
        server.start(0);
        System.setProperty(ServerSetting.PROPERTY, server.baseUrl());
        // the launcher screen sets the app context before any tool is opened
        MyApp.setAppContext(RuntimeEnvironment.getApplication());
        // the chosen languages live in the app-wide cache, which outlives one test
        CacheUtils.getInstance().removeData("selected_language");
        // as does the database helper, with the history of earlier tests
        DBDataImpl.getInstance().delete("TB_TranslateItem", null, null);
        activity = open().get();
    }

    @After
    public void stopServer() {
        System.clearProperty(ServerSetting.PROPERTY);
        MyApp.clearAppContext();
        server.stop();
    }

    /** The screen as the tools grid opens it: a plain intent. */
    static ActivityController<TranslateActivity> open() {
        return Robolectric.buildActivity(TranslateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TranslateActivity.class)).setup();
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    /** Picks a language in the dialog the from or to field opens. */
    static void pick(TranslateActivity activity, int field, String name) {
        activity.findViewById(field).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(((TextView) row.findViewById(R.id.languagechoice_page_flag_txt)).getText().toString())) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError(name);
    }

    private void send(String text) {
        ((EditText) activity.findViewById(R.id.translate_page_edittext)).setText(text);
        activity.findViewById(R.id.translate_page_send_btn).performClick();
    }

    private ListView list() {
        return (ListView) activity.findViewById(R.id.translate_page_listview);
    }

    /** Source and translation shown in a row of the history list. */
    static String row(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.translate_page_item_source_txt)).getText() + " = "
                + ((TextView) row.findViewById(R.id.translate_page_item_translation_txt)).getText();
    }

    @Test
    public void typedPhrasesAreTranslatedAndKept() throws Exception {
        assertEquals("中文", ((TextView) activity.findViewById(R.id.translate_page_from_lang)).getText().toString());
        pick(activity, R.id.translate_page_to_lang, "日本語");
        assertEquals("日本語", ((TextView) activity.findViewById(R.id.translate_page_to_lang)).getText().toString());

        send("你好");
        waitFor(() -> list().getAdapter().getCount() == 1);
        send("谢谢");
        waitFor(() -> list().getAdapter().getCount() == 2);
        send("   ");
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, list().getAdapter().getCount());
        assertEquals("谢谢 = ありがとう", row(list(), 0));
        assertEquals("你好 = こんにちは", row(list(), 1));

        // the history is stored: a new visit shows it again, newest first, with the same languages
        activity.finish();
        activity = open().get();
        assertEquals(2, DBDataImpl.getInstance().getTotalNumber("TB_TranslateItem", null, null));
        assertEquals("谢谢 = ありがとう", row(list(), 0));
        assertEquals("日本語", ((TextView) activity.findViewById(R.id.translate_page_to_lang)).getText().toString());
    }

    @Test
    public void cantoneseGoesThroughBaidu() throws Exception {
        // to Cantonese: Chinese first, then Baidu zh -> yue
        pick(activity, R.id.translate_page_to_lang, "粤语");
        send("早上好");
        waitFor(() -> list().getAdapter().getCount() == 1);
        assertEquals("早上好 = 早晨", row(list(), 0));

        // from Cantonese: Baidu yue -> zh, then Chinese to the target
        activity.findViewById(R.id.translate_page_swap_lang).performClick();
        pick(activity, R.id.translate_page_to_lang, "English");
        send("几多钱");
        waitFor(() -> list().getAdapter().getCount() == 2);
        assertEquals("几多钱 = How much is it", row(list(), 0));
    }

    @Test
    public void failuresAreToldAndNotKept() throws Exception {
        // a phrase the server cannot translate
        send("火车站");
        waitFor(() -> "翻译失败".equals(ShadowToast.getTextOfLatestToast()));
        // the server cannot be reached
        server.stop();
        send("你好");
        waitFor(() -> activity.getString(R.string.http_net_interrupt).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list().getAdapter().getCount());
    }
}
