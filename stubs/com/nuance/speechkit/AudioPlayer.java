// Stand-in for Nuance SpeechKit (com.nuance.speechkit), which no registry here serves.
// Written from the app's own calls; only what the app uses.
package com.nuance.speechkit;

/**
 * Plays {@link Audio} handed to it by the app.
 */
public class AudioPlayer {

    AudioPlayer() {
    }

    /**
     * Queues audio for playing. The stand-in service makes no audio, so nothing is ever queued.
     */
    public void playAudio(Audio audio) {
    }
}
