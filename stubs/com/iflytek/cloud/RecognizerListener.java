// Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which no registry here serves.
// Written from the app's own calls; only what the app uses.
package com.iflytek.cloud;

/**
 * Receives the progress of one speech recognition. It ends either with a result whose isLast is
 * true or with onError.
 */
public interface RecognizerListener {

    void onBeginOfSpeech();

    void onEndOfSpeech();

    void onResult(RecognizerResult results, boolean isLast);

    void onError(SpeechError error);
}
