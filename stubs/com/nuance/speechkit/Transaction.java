// Stand-in for Nuance SpeechKit (com.nuance.speechkit), which no registry here serves.
// Written from the app's own calls; only what the app uses.
package com.nuance.speechkit;

/**
 * One request to the speech service (a recognition or a speech synthesis), made by a
 * {@link Session}. Its outcome goes to its {@link Listener}; after {@link #cancel()} nothing more
 * is reported.
 */
public class Transaction {

    private volatile boolean cancelled;

    Transaction() {
    }

    /**
     * Ends the audio capture of a recognition. The stand-in captures no audio, so there is
     * nothing to end.
     */
    public void stopRecording() {
    }

    /**
     * Stops the transaction; its listener is not called any more.
     */
    public void cancel() {
        cancelled = true;
    }

    boolean isCancelled() {
        return cancelled;
    }

    /**
     * Settings of one transaction.
     */
    public static class Options {

        private Language language;
        private boolean autoplay = true;

        public void setLanguage(Language language) {
            this.language = language;
        }

        /**
         * true plays synthesized audio at once; false hands it to onAudio only.
         */
        public void setAutoplay(boolean autoplay) {
            this.autoplay = autoplay;
        }
    }

    /**
     * Receives the events of a transaction. Every method does nothing unless overridden.
     */
    public abstract static class Listener {

        public void onStartedRecording(Transaction transaction) {
        }

        public void onFinishedRecording(Transaction transaction) {
        }

        public void onRecognition(Transaction transaction, Recognition recognition) {
        }

        public void onAudio(Transaction transaction, Audio audio) {
        }

        public void onSuccess(Transaction transaction, String suggestion) {
        }

        public void onError(Transaction transaction, String suggestion, TransactionException e) {
        }
    }
}
