/*
 * Runs one speech recognition transaction at a time through the activity's session and options
 * with the Nuance SpeechKit Transaction API, and hands the recognized text back to the activity.
 * The constructor calls onCreate, which routes volume keys to the music stream and clears any
 * transaction. onClick cancels whatever is pending and starts a new transaction; onRecognition
 * clears the field and passes the text to setResult, which reports it and translates it when the
 * activity's floatExist check is true.
 */
package com.prirator.suitcase.business.translate.activity;

import android.media.AudioManager;
import android.os.Handler;
import android.view.View;

import com.prirator.suitcase.common.util.CacheUtils;
import com.nuance.speechkit.Language;
import com.nuance.speechkit.Recognition;
import com.nuance.speechkit.Transaction;
import com.nuance.speechkit.TransactionException;

import java.util.ArrayList;

public class DictationView extends AbstractDictationView {

    private TranslateActivity _activity;
    /**
     * The live transaction, or null when there is none; onClick, onRecognition, onCreate and
     * onDestroy reset it.
     */
    private Transaction _currentRecognizer;
    private Handler _handler = null;

    public DictationView(TranslateActivity activity) {
        _activity = activity;
        _currentRecognizer = null;

        onCreate();
    }

    public void stopRecording() {
        if (_currentRecognizer != null) {
            _currentRecognizer.stopRecording();
        }
    }

    public void onClick(View v) {

        // Cancelling first keeps a second click from leaving an earlier transaction running
        // alongside the new one.
        if (_currentRecognizer != null) {
            _currentRecognizer.cancel();
            _currentRecognizer = null;
        }

        // Expects the cache to hold a non-empty list under "selected_language"; its first entry
        // picks the recognition language.
        @SuppressWarnings("unchecked")
        ArrayList<com.prirator.suitcase.bean.share.Language> langs =
                (ArrayList<com.prirator.suitcase.bean.share.Language>) CacheUtils.getInstance().getData("selected_language");
        _activity.options.setLanguage(new Language(langs.get(0).getNuanceLangCode()));

        _currentRecognizer = _activity.session.recognize(_activity.options, new Transaction.Listener() {

			@Override
			public void onStartedRecording(Transaction transaction) {
			}

			@Override
			public void onSuccess(Transaction transaction, String s) {
			}

			@Override
			public void onRecognition(Transaction transaction, Recognition recognition) {
				String text = recognition.getText();
				_currentRecognizer = null;
				setResult(text);
			}
			@Override
			public void onFinishedRecording(Transaction transaction) {
			}

			@Override
			public void onError(Transaction transaction, String s,
                                TransactionException e) {
				// An error only notifies the activity; the field keeps the failed transaction
				// until the next click or onDestroy cancels it.
				_activity.recognizeError();
			}
		});
    }

    public void onCreate() {
        _activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        if (_currentRecognizer != null) {
            _currentRecognizer.cancel();
            _currentRecognizer = null;
        }

        _handler = new Handler();
    }

    /**
     * Free everything that was previously created
     */
    protected void onDestroy() {
        if (_currentRecognizer != null) {
            _currentRecognizer.cancel();
            _currentRecognizer = null;
        }
    }

    public void setResult(String result) {
    	_activity.recognizeComplete(result);
        if(_activity.floatExist()){
            _activity.translate(result);
        }
    }
}
