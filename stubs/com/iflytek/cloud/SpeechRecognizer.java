// Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which no registry here serves.
// Written from the app's own calls; only what the app uses.
package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Speech to text. The recognition engine is not part of this build: setup reports an error code
 * to the {@link InitListener}, and every recognition ends at once with a {@link SpeechError}.
 */
public class SpeechRecognizer {

    private final Map<String, String> params = new HashMap<String, String>();

    private SpeechRecognizer() {
    }

    /**
     * Makes a recognizer and reports the result of its setup to listener.
     */
    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            listener.onInit(SpeechError.ERROR_ENGINE_UNAVAILABLE);
        }
        return recognizer;
    }

    /**
     * Sets one recognition parameter (language, accent ...).
     */
    public boolean setParameter(String key, String value) {
        params.put(key, value);
        return true;
    }

    /**
     * Starts listening. Returns 0 when listening started, otherwise an error code; on error the
     * listener's onError gets the {@link SpeechError}.
     */
    public int startListening(RecognizerListener listener) {
        if (listener != null) {
            listener.onError(new SpeechError(SpeechError.ERROR_ENGINE_UNAVAILABLE,
                    "speech recognition is not available in this build"));
        }
        return SpeechError.ERROR_ENGINE_UNAVAILABLE;
    }

    /**
     * Ends listening; nothing is ever being listened to.
     */
    public void stopListening() {
    }

    public void cancel() {
    }

    public void destroy() {
    }
}
