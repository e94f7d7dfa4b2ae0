/*
 * Picks one of two dictation back ends from a record type and forwards click, stop and result
 * calls to it through AbstractDictationView. The constructor stores the activity and listener
 * before choosing, because the getters build the views from those fields. Choosing a type also
 * shows that back end's record indicator on the activity and hides the other one.
 */
package com.prirator.suitcase.business.translate.activity;

import android.view.View;

public class DictationView_Maneger {
    /**
     * Record type codes matched in setDictationView.
     */
    static final int XUNFEI_RECORD = 1122;
    static final int GOOGLE_RECORD = 2211;

    public DictationView_XunFei dictationView_XunFei_instance = null;
    public DictationView dictationView_Google_instance = null;

    public AbstractDictationView abstractDictationView;
    public TranslateActivity activity;
    public TranslateActivity.MyRecognizerListener listener;

    public DictationView_Maneger(TranslateActivity activity,
            TranslateActivity.MyRecognizerListener listener, int recordType) {
        super();
        this.activity = activity;
        this.listener = listener;
        setDictationView(recordType);
    }

    /**
     * Works only after a XunFei view has been created, since it calls into that instance.
     */
    public void setListener(TranslateActivity.MyRecognizerListener listener) {

        dictationView_XunFei_instance.setRecognizerListener(listener);
    }

    public DictationView_XunFei getXunFeiInstance() {
        // Each call builds a new view and replaces the stored one.
        dictationView_XunFei_instance = new DictationView_XunFei(activity, listener);
        return dictationView_XunFei_instance;
    }

    public DictationView getGoogleInstance() {
        dictationView_Google_instance = new DictationView(activity);
        return dictationView_Google_instance;
    }

    /**
     * 初始化录音选择方式
     */
    public void setDictationView(int recordType) {
        switch (recordType) {
            case XUNFEI_RECORD:

                abstractDictationView = getXunFeiInstance();
                this.activity.translate_page_xunfeirecordlog_tv.setVisibility(View.VISIBLE);
                this.activity.translate_page_nuancerecordlog_iv.setVisibility(View.GONE);
                break;

            case GOOGLE_RECORD:
                abstractDictationView = getGoogleInstance();
                this.activity.translate_page_xunfeirecordlog_tv.setVisibility(View.GONE);
                this.activity.translate_page_nuancerecordlog_iv.setVisibility(View.VISIBLE);

                break;

            // An unknown type leaves abstractDictationView unchanged, so from the constructor it
            // stays null and the forwarding methods below would throw NullPointerException.
            default:
                break;
        }
    }

    /**
     * Releases whichever views have been created; both exist only if each type was chosen at some
     * point.
     */
    public void onDestroy() {
        if (dictationView_Google_instance != null)
            dictationView_Google_instance.onDestroy();
        if (dictationView_XunFei_instance != null)
            dictationView_XunFei_instance.onDestroy();

    }

    public void stopRecording() {
        this.abstractDictationView.stopRecording();

    }

    public void onClick(View v) {
        abstractDictationView.onClick(v);

    }

    public void setResult(String result) {
        abstractDictationView.setResult(result);
    }
}
