// Stand-in for Nuance SpeechKit (com.nuance.speechkit), which no registry here serves.
// Written from the app's own calls; only what the app uses.
package com.nuance.speechkit;

/**
 * The text recognized from speech.
 */
public class Recognition {

    private final String text;

    Recognition(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
