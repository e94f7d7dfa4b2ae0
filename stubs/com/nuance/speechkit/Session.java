// Stand-in for Nuance SpeechKit (com.nuance.speechkit), which no registry here serves.
// Written from the app's own calls; only what the app uses.
package com.nuance.speechkit;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

/**
 * A connection to the speech service at serverUri, opened with the app's key. The service is
 * not reachable from this build: every transaction reports an error to its listener on the main
 * thread, and nothing is recognized or spoken.
 */
public class Session {

    /**
     * The text of the last request to speak (for tests: what the app handed over).
     */
    public static String lastText;

    private final Uri serverUri;
    private final String appKey;
    private final AudioPlayer audioPlayer = new AudioPlayer();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public Session(Context context, Uri serverUri, String appKey) {
        this.serverUri = serverUri;
        this.appKey = appKey;
    }

    /**
     * Starts recognizing speech in the language of options.
     */
    public Transaction recognize(Transaction.Options options, Transaction.Listener listener) {
        return fail(new Transaction(), listener, "speech recognition is not available in this build");
    }

    /**
     * Starts speaking text in the language of options.
     */
    public Transaction speakString(String text, Transaction.Options options, Transaction.Listener listener) {
        lastText = text;
        return fail(new Transaction(), listener, "speech synthesis is not available in this build");
    }

    public AudioPlayer getAudioPlayer() {
        return audioPlayer;
    }

    private Transaction fail(final Transaction transaction, final Transaction.Listener listener,
            final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!transaction.isCancelled()) {
                    listener.onError(transaction, null, new TransactionException(message));
                }
            }
        });
        return transaction;
    }
}
