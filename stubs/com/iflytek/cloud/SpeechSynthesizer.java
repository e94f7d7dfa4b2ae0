// Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which no registry here serves.
// Written from the app's own calls; only what the app uses.
package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Text to speech. The synthesis engine is not part of this build: setup reports an error code to
 * the {@link InitListener}, and every request to speak ends at once with a {@link SpeechError}.
 */
public class SpeechSynthesizer {

    /**
     * The text of the last request to speak (for tests: what the app handed over).
     */
    public static String lastText;

    private final Map<String, String> params = new HashMap<String, String>();

    private SpeechSynthesizer() {
    }

    /**
     * Makes a synthesizer and reports the result of its setup to listener.
     */
    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        if (listener != null) {
            listener.onInit(SpeechError.ERROR_ENGINE_UNAVAILABLE);
        }
        return synthesizer;
    }

    /**
     * Sets one synthesis parameter (engine_type, voice_name, speed ...).
     */
    public boolean setParameter(String key, String value) {
        params.put(key, value);
        return true;
    }

    /**
     * Starts speaking text. Returns 0 when speaking started, otherwise an error code; on error the
     * listener's onCompleted gets the {@link SpeechError}.
     */
    public int startSpeaking(String text, SynthesizerListener listener) {
        lastText = text;
        if (listener != null) {
            listener.onCompleted(new SpeechError(SpeechError.ERROR_ENGINE_UNAVAILABLE,
                    "speech synthesis is not available in this build"));
        }
        return SpeechError.ERROR_ENGINE_UNAVAILABLE;
    }

    /**
     * Nothing is ever spoken, so this is always false.
     */
    public boolean isSpeaking() {
        return false;
    }

    public void stopSpeaking() {
    }

    public void destroy() {
    }
}
