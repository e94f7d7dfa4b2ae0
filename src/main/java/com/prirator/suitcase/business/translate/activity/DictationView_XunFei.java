/*
 * Dictation back end that drives the activity's mIat object: a click starts listening with the
 * stored recognizer listener, stopRecording ends listening, onDestroy cancels, and setResult
 * reports the text and translates it when the activity's floatExist check is true.
 */
package com.prirator.suitcase.business.translate.activity;

import android.view.View;

public class DictationView_XunFei extends AbstractDictationView {

    private TranslateActivity _activity;
    private TranslateActivity.MyRecognizerListener recognizerListener;

    /**
     * Leaves the listener null; call setRecognizerListener before onClick when results must be
     * received.
     */
    public DictationView_XunFei(TranslateActivity activity) {
        _activity = activity;

    }

    public DictationView_XunFei(TranslateActivity activity,
            TranslateActivity.MyRecognizerListener recognizerListener) {
        _activity = activity;
        this.recognizerListener = recognizerListener;

    }

    public void setRecognizerListener(TranslateActivity.MyRecognizerListener recognizerListener) {
        this.recognizerListener = recognizerListener;
    }

    /**
     * Free everything that was previously created
     */
    protected void onDestroy() {
        _activity.mIat.cancel();
    }

    @Override
    public void stopRecording() {

        _activity.mIat.stopListening();

    }

    @Override
    public void onClick(View v) {

        _activity.mIat.startListening(recognizerListener);

    }

    @Override
    public void setResult(String result) {

        _activity.recognizeComplete(result);
        if (_activity.floatExist()) {
            _activity.translate(result);
        }
    }

}
