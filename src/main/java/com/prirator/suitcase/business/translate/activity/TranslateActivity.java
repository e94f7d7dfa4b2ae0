/*
 * Runs the translation screen: text typed in the edit box or dictated with the talk button is sent
 * as a TranslateReq, and the Observer callback update turns the reply into a stored record placed
 * at the top of the list. The selected pair is one cached list, index 0 the source and index 1 the
 * target, and translation, the speech back end choice and the two language labels all read it.
 * onCreate must call initLanguages before initSpeech and initData, which read that list, and
 * initView before initData, which fills the views. A Handler shows failures and hides the floating
 * panel after a delay.
 */
package com.prirator.suitcase.business.translate.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.nuance.speechkit.Session;
import com.nuance.speechkit.Transaction;
import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.Module;
import com.prirator.suitcase.bean.share.Language;
import com.prirator.suitcase.bean.share.LanguageList;
import com.prirator.suitcase.bean.translate.TranslateReq;
import com.prirator.suitcase.bean.translate.TranslateResp;
import com.prirator.suitcase.business.languagechoice.adapter.LanguageChoiceListAdapter;
import com.prirator.suitcase.business.pub.pubactivity.ActivityWithTitle;
import com.prirator.suitcase.business.translate.adapter.TranslateListNewAdapter;
import com.prirator.suitcase.business.translate.bean.TranslateItem;
import com.prirator.suitcase.business.translate.callback.OnTouchListener;
import com.prirator.suitcase.business.translate.constant.Configuration;
import com.prirator.suitcase.business.translate.constant.Constants;
import com.prirator.suitcase.common.util.CacheUtils;
import com.prirator.suitcase.common.util.ErrorInfo;
import com.prirator.suitcase.common.util.SharedPreferenceUtil;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.suitcase.database.DBDataImpl;
import com.prirator.suitcase.http.ICTrans;
import com.prirator.suitcase.http.SCRequest;
import com.prirator.suitcase.http.SCResponse;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * 翻译: translates typed or spoken text from the source to the target language and keeps every
 * translation as a record (TB_TranslateItem) in the list, newest first. Speech goes to iFlytek for
 * Chinese and Cantonese and to Nuance for the other languages: it is recorded while the talk
 * button is held, and the floating panel shows what was heard; releasing translates it, sliding
 * off the button drops it. The two chosen languages live in the cache under "selected_language"
 * (source first) and are kept in the preferences.
 */
public class TranslateActivity extends ActivityWithTitle implements View.OnClickListener, OnTouchListener, Observer {

    /** Shared players, created on first use by the list adapter (xunfeiPlayer here). */
    public static TtsViewUtil xunfeiPlayer;
    /**
     * Static like xunfeiPlayer, so one instance outlives a single screen; onDestroy releases it
     * and sets it back to null.
     */
    public static LYTtsView lytts;
    /**
     * Released and nulled in onDestroy together with lytts.
     */
    public static TtsView tts;

    /** Nuance session and recognition options, used by DictationView and TtsView. */
    public Session session;
    public Transaction.Options options;

    /** iFlytek recognizer, used by DictationView_XunFei. */
    public SpeechRecognizer mIat;

    public TextView translate_page_xunfeirecordlog_tv;
    public ImageView translate_page_nuancerecordlog_iv;

    private TextView translate_page_from_lang;
    private TextView translate_page_to_lang;
    private ListView translate_page_listview;
    private EditText translate_page_edittext;
    private View translate_page_float_layout;
    private TextView translate_page_float_txt;

    /**
     * Backing list handed to the adapter in initData; it holds the records in reverse of the order
     * select returns them.
     */
    private ArrayList<TranslateItem> items = new ArrayList<TranslateItem>();
    private TranslateListNewAdapter adapter;

    private DictationView_Maneger dictationManager;
    private MyRecognizerListener recognizerListener;

    /** 浮框隐藏的延时 */
    private static final int FLOAT_DISAPPEAR_DELAY = 1500;

    /**
     * Created on the thread that builds the activity, so toasts and panel changes sent through it
     * run on the UI thread. TRANSLATE_PAGE_FLOAT_DISAPPEAR is the delayed hide, and the code
     * removes it before any new recording or direct hide.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Constants.HandlerCode.TRANSLATE_PAGE_TRANSLATE_FAIL:
                    // msg.obj is always a String here: update sends either the error description
                    // or the fixed failure text.
                    Toast.makeText(TranslateActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    hideFloat();
                    break;
                case Constants.HandlerCode.TRANSLATE_PAGE_FLOAT_DISAPPEAR:
                    hideFloat();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.translate_page);
        // Must come first: initSpeech (through getRecordType) and initData (through
        // refreshLanguageViews) index into the selected pair this puts in the cache.
        initLanguages();
        initView();
        initSpeech();
        initData();
    }

    /**
     * Loads the language list and the chosen pair: the cached one, else the stored one, else
     * Chinese to the first other language.
     */
    @SuppressWarnings("unchecked")
    private void initLanguages() {
        LanguageList.init();
        // A pair already in the cache wins, so the preferences are read only when the cache has
        // none.
        if (CacheUtils.getInstance().getData("selected_language") != null) {
            return;
        }
        ArrayList<Language> total = getTotalLanguages();
        ArrayList<Language> selected = new ArrayList<Language>();
        String saved = SharedPreferenceUtil.getString("selected_language", "");
        String[] codes = saved.split(",");
        // Only a saved value of exactly two comma-separated codes, as languageChanged writes it,
        // is used. Anything else falls back to Chinese as the source.
        if (codes.length == 2) {
            selected.add(LanguageList.findLanguage(codes[0]));
            selected.add(LanguageList.findLanguage(codes[1]));
        } else {
            Language from = LanguageList.findLanguage(Constants.Data.CHI_LANG_CODE);
            Language to = null;
            // The target is the first language in the full list whose code differs from Chinese.
            // For example, with the list [Chinese, English, French] the pair becomes Chinese to
            // English.
            for (Language language : total) {
                if (!language.getLangCode().equals(from.getLangCode())) {
                    to = language;
                    break;
                }
            }
            selected.add(from);
            // With no other language in the list, Chinese is used for both sides.
            selected.add(to == null ? from : to);
        }
        CacheUtils.getInstance().addData("selected_language", selected);
    }

    @SuppressWarnings("unchecked")
    private ArrayList<Language> getTotalLanguages() {
        ArrayList<Language> total = (ArrayList<Language>) CacheUtils.getInstance().getData("total_languages");
        // An empty list stands in for a missing one, so the loops and the choice dialog see no
        // languages instead of failing.
        return total == null ? new ArrayList<Language>() : total;
    }

    @SuppressWarnings("unchecked")
    private ArrayList<Language> getSelectedLanguages() {
        return (ArrayList<Language>) CacheUtils.getInstance().getData("selected_language");
    }

    private void initView() {
        getView(R.string.translate_page_title);
        // The right-hand title action is hidden.
        suitcase_title_right_action.setVisibility(View.GONE);

        translate_page_from_lang = (TextView) findViewById(R.id.translate_page_from_lang);
        translate_page_to_lang = (TextView) findViewById(R.id.translate_page_to_lang);
        translate_page_listview = (ListView) findViewById(R.id.translate_page_listview);
        translate_page_edittext = (EditText) findViewById(R.id.translate_page_edittext);
        translate_page_float_layout = findViewById(R.id.translate_page_float_layout);
        translate_page_float_txt = (TextView) findViewById(R.id.translate_page_float_txt);
        translate_page_xunfeirecordlog_tv = (TextView) findViewById(R.id.translate_page_xunfeirecordlog_tv);
        translate_page_nuancerecordlog_iv = (ImageView) findViewById(R.id.translate_page_nuancerecordlog_iv);

        translate_page_from_lang.setOnClickListener(this);
        translate_page_to_lang.setOnClickListener(this);
        findViewById(R.id.translate_page_swap_lang).setOnClickListener(this);
        findViewById(R.id.translate_page_send_btn).setOnClickListener(this);
        // The panel starts hidden. floatExist reads its visibility as the sign that a recording is
        // in progress.
        translate_page_float_layout.setVisibility(View.GONE);
    }

    /**
     * Creates both speech back ends; the source language picks the one in use.
     */
    private void initSpeech() {
        // The Nuance session is created even when the source language uses iFlytek, so switching
        // languages later only has to change the recorder type.
        session = new Session(this, Configuration.SERVER_URI, Configuration.APP_KEY);
        options = new Transaction.Options();
        // mIat must exist before getRecordType runs below, because that method sets the
        // recognizer's language parameters.
        mIat = SpeechRecognizer.createRecognizer(this, new InitListener() {
            @Override
            public void onInit(int code) {
            }
        });
        // Created only once while the static is null; onDestroy clears it so the next instance
        // makes a new one.
        if (xunfeiPlayer == null) {
            xunfeiPlayer = new TtsViewUtil(this);
        }
        recognizerListener = new MyRecognizerListener();
        // The recorder type comes from the current source language; languageChanged switches it
        // through setDictationView.
        dictationManager = new DictationView_Maneger(this, recognizerListener, getRecordType());
    }

    private void initData() {
        refreshLanguageViews();
        ArrayList<Module> records = DBDataImpl.getInstance().select(Constants.Database.TB_TRANSLATEITEM, null, null,
                TranslateItem.class);
        items.clear();
        // 最新的记录在最上面
        for (int i = records.size() - 1; i >= 0; i--) {
            items.add((TranslateItem) records.get(i));
        }
        adapter = new TranslateListNewAdapter(this, items);
        translate_page_listview.setAdapter(adapter);
    }

    /**
     * Chinese and Cantonese are recognized by iFlytek, the other languages by Nuance.
     */
    private int getRecordType() {
        // Side effect on Chinese or Cantonese: mIat is reconfigured, with language zh_cn and the
        // accent "cantonese" or "mandarin". For example, Cantonese yields accent cantonese and
        // XUNFEI_RECORD; any other code leaves mIat untouched and yields GOOGLE_RECORD.
        String code = getSelectedLanguages().get(0).getLangCode();
        if (Constants.Data.CHI_LANG_CODE.equals(code) || Constants.Data.YUE_LANG_CODE.equals(code)) {
            mIat.setParameter("language", "zh_cn");
            mIat.setParameter("accent", Constants.Data.YUE_LANG_CODE.equals(code) ? "cantonese" : "mandarin");
            return DictationView_Maneger.XUNFEI_RECORD;
        }
        return DictationView_Maneger.GOOGLE_RECORD;
    }

    private void refreshLanguageViews() {
        ArrayList<Language> selected = getSelectedLanguages();
        translate_page_from_lang.setText(selected.get(0).getLanguageName());
        translate_page_to_lang.setText(selected.get(1).getLanguageName());
    }

    /**
     * Stores the chosen pair, shows it and switches the speech back end to the source language.
     */
    private void languageChanged() {
        ArrayList<Language> selected = getSelectedLanguages();
        // Written as source code, comma, target code, the form initLanguages splits on and
        // expects.
        SharedPreferenceUtil.saveString("selected_language",
                selected.get(0).getLangCode() + "," + selected.get(1).getLangCode());
        refreshLanguageViews();
        // Needed because the source language decides between the two recognizers.
        dictationManager.setDictationView(getRecordType());
    }

    /**
     * Lists every language for the tapped side (viewId is the from or to view's id).
     */
    private void showLanguageChoice(final int viewId) {
        final ArrayList<Language> total = getTotalLanguages();
        LanguageChoiceListAdapter choiceAdapter = new LanguageChoiceListAdapter(this, total, viewId);
        new AlertDialog.Builder(this).setAdapter(choiceAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which indexes the full language list shown by the dialog. The from view replaces
                // slot 0 and the to view replaces slot 1; the other slot is kept, so both sides
                // may end up with the same language.
                getSelectedLanguages().set(viewId == R.id.translate_page_from_lang ? 0 : 1, total.get(which));
                languageChanged();
            }
        }).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.translate_page_from_lang:
            case R.id.translate_page_to_lang:
                showLanguageChoice(v.getId());
                break;
            case R.id.translate_page_swap_lang:
                // Swaps the two entries of the cached pair in place. For example, [Chinese,
                // English] becomes [English, Chinese]; languageChanged then stores and shows it
                // and picks the recognizer for the new source.
                ArrayList<Language> selected = getSelectedLanguages();
                Language from = selected.get(0);
                selected.set(0, selected.get(1));
                selected.set(1, from);
                languageChanged();
                break;
            case R.id.translate_page_send_btn:
                String text = translate_page_edittext.getText().toString().trim();
                // Blank or whitespace-only input is ignored, and the edit box keeps its text.
                if (text.length() == 0) {
                    return;
                }
                translate_page_edittext.setText("");
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is closed before the request so the progress dialog and the new
                // record are not covered.
                imm.hideSoftInputFromWindow(translate_page_edittext.getWindowToken(), 0);
                translate(text);
                break;
            default:
                break;
        }
    }

    /* 按住说话 */

    @Override
    public void onTouchDown() {
        // A hide left pending from the last recognition would otherwise close this new panel 1500
        // ms after it was posted.
        handler.removeMessages(Constants.HandlerCode.TRANSLATE_PAGE_FLOAT_DISAPPEAR);
        translate_page_float_txt.setText("");
        translate_page_float_layout.setVisibility(View.VISIBLE);
        // Clears any pieces the iFlytek listener kept from an earlier recording that never got its
        // last result.
        recognizerListener.reset();
        dictationManager.onClick(translate_page_float_layout);
    }

    @Override
    public void onTouchUp() {
        // Only stops recording; the heard text arrives later through recognizeComplete or
        // recognizeError.
        dictationManager.stopRecording();
    }

    /**
     * Sliding off the button drops the recording: without the floating panel nothing is
     * translated.
     */
    @Override
    public void onTouchCancel() {
        // The panel is hidden before recording stops, so recognizeComplete and recognizeError,
        // which check floatExist, ignore any result that still comes back.
        if (floatExist()) {
            hideFloat();
            dictationManager.stopRecording();
        }
    }

    /**
     * 识别完成: shows the heard text in the floating panel.
     */
    public void recognizeComplete(String result) {
        // A null or empty result counts as a failed recognition.
        if (StringUtils.isNull(result)) {
            recognizeError();
            return;
        }
        if (floatExist()) {
            translate_page_float_txt.setText(result);
        }
    }

    /**
     * 识别失败: tells so in the floating panel, which then closes.
     */
    public void recognizeError() {
        if (floatExist()) {
            translate_page_float_txt.setText("没有听清楚,请再说一遍~");
            // The error text stays up for FLOAT_DISAPPEAR_DELAY (1.5 seconds) before the handler
            // hides the panel.
            handler.sendEmptyMessageDelayed(Constants.HandlerCode.TRANSLATE_PAGE_FLOAT_DISAPPEAR, FLOAT_DISAPPEAR_DELAY);
        }
    }

    /**
     * 浮框是否显示
     */
    public boolean floatExist() {
        return translate_page_float_layout != null && translate_page_float_layout.getVisibility() == View.VISIBLE;
    }

    private void hideFloat() {
        // Cancels a pending delayed hide so it cannot fire against a panel that a later recording
        // has shown again.
        handler.removeMessages(Constants.HandlerCode.TRANSLATE_PAGE_FLOAT_DISAPPEAR);
        translate_page_float_layout.setVisibility(View.GONE);
    }

    /**
     * 翻译: sends text from the source to the target language; the result arrives in update.
     */
    public void translate(String text) {
        if (StringUtils.isNull(text)) {
            return;
        }
        ArrayList<Language> selected = getSelectedLanguages();
        TranslateReq req = new TranslateReq();
        // Slot 0 of the cached pair is the source and slot 1 the target, the same order the labels
        // and getRecordType use.
        req.setSl(selected.get(0).getLangCode());
        req.setTl(selected.get(1).getLangCode());
        req.setText(text);
        SCRequest<TranslateReq> request = new SCRequest<TranslateReq>(req);
        // Registers this activity, so the reply comes to update. The progress dialog opened next
        // is closed there on both success and failure.
        request.addObserver(this);
        showProgressDialog();
        ICTrans.Creator.newInstance().translate(request);
    }

    /**
     * Translation result: a success is stored and put on top of the list, a failure is shown.
     */
    @Override
    public void update(final Observable observable, final Object data) {
        // Moved to the UI thread because the reply may arrive on another thread, and the dialog,
        // list and handler messages below need the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                // A non-null data means failure. An ErrorInfo supplies its description and any
                // other object its toString, and an empty message becomes "翻译失败".
                if (data != null) {
                    String message = data instanceof ErrorInfo ? ((ErrorInfo) data).getDescripe() : data.toString();
                    handler.sendMessage(handler.obtainMessage(Constants.HandlerCode.TRANSLATE_PAGE_TRANSLATE_FAIL,
                            StringUtils.isNull(message) ? "翻译失败" : message));
                    return;
                }
                TranslateResp resp = (TranslateResp) ((SCResponse<?>) observable).getResponse();
                // Success needs a response with both an item and non-empty translated text;
                // anything less is reported as a failure.
                if (resp == null || resp.getItem() == null || StringUtils.isNull(resp.getTrans())) {
                    handler.sendMessage(handler.obtainMessage(Constants.HandlerCode.TRANSLATE_PAGE_TRANSLATE_FAIL, "翻译失败"));
                    return;
                }
                saveRecord(resp);
                // The panel, still showing the heard text, is hidden 1500 ms after the record is
                // added.
                handler.sendEmptyMessageDelayed(Constants.HandlerCode.TRANSLATE_PAGE_FLOAT_DISAPPEAR, FLOAT_DISAPPEAR_DELAY);
            }
        });
    }

    /**
     * Texts are stored URL-encoded (the list decodes them); the request keeps its text in Base64.
     */
    private void saveRecord(TranslateResp resp) {
        TranslateItem item = resp.getItem();
        try {
            // The source text comes back Base64-encoded as it was sent, so it is decoded before
            // being URL-encoded for storage.
            String source = com.prirator.suitcase.business.translate.util.Base64.decode(item.getSourceTxt());
            item.setSourceTxt(URLEncoder.encode(source, "UTF-8"));
            item.setTranslationTxt(URLEncoder.encode(resp.getTrans(), "UTF-8"));
        } catch (Exception e) {
            // On any exception the translation is stored as received, and the source keeps
            // whatever value was last set.
            item.setTranslationTxt(resp.getTrans());
        }
        // The current time in milliseconds becomes the record key, so records saved within the
        // same millisecond get the same key.
        item.key = String.valueOf(System.currentTimeMillis());
        DBDataImpl.getInstance().insert(Constants.Database.TB_TRANSLATEITEM, item);
        // Placed at index 0 to match the newest-first order built in initData, and setSelection(0)
        // scrolls the list to it.
        adapter.insert(item, 0);
        translate_page_listview.setSelection(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending hides and failure toasts so none runs after the views are gone.
        handler.removeCallbacksAndMessages(null);
        if (dictationManager != null) {
            dictationManager.onDestroy();
        }
        if (mIat != null) {
            mIat.destroy();
        }
        if (lytts != null) {
            lytts.onDestroy();
            lytts = null;
        }
        if (tts != null) {
            tts.onDestroy();
            tts = null;
        }
        // Only cleared, not released, so initSpeech in the next instance builds a new player.
        xunfeiPlayer = null;
    }

    /**
     * iFlytek dictation results: the pieces are joined and handed over when the last arrives.
     */
    public class MyRecognizerListener implements RecognizerListener {

        /**
         * Collects the pieces of one dictation across onResult calls until the last one arrives.
         */
        private StringBuilder result = new StringBuilder();

        void reset() {
            // setLength(0) empties the builder without replacing it.
            result.setLength(0);
        }

        @Override
        public void onBeginOfSpeech() {
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onResult(RecognizerResult recognizerResult, boolean isLast) {
            result.append(parseResult(recognizerResult.getResultString()));
            if (isLast) {
                String text = result.toString();
                // Emptied before handing the text over, so the next recording starts from nothing
                // even if setResult fails.
                reset();
                dictationManager.setResult(text);
            }
        }

        @Override
        public void onError(SpeechError speechError) {
            // Partial pieces are dropped, so a failed dictation is never handed over in part.
            reset();
            recognizeError();
        }

        /**
         * The words of one JSON result: ws[].cw[0].w joined.
         */
        private String parseResult(String json) {
            StringBuilder text = new StringBuilder();
            try {
                // For example, {"ws":[{"cw":[{"w":"good"}]},{"cw":[{"w":" morning"}]}]} yields
                // "good morning"; only the first candidate of each word is used.
                JSONArray words = JSON.parseObject(json).getJSONArray("ws");
                for (int i = 0; i < words.size(); i++) {
                    JSONObject choice = words.getJSONObject(i).getJSONArray("cw").getJSONObject(0);
                    text.append(choice.getString("w"));
                }
            } catch (Exception e) {
                // A malformed piece is logged, and only the words read before the error are
                // returned.
                e.printStackTrace();
            }
            return text.toString();
        }
    }
}
