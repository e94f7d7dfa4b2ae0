// Stand-in for Nuance SpeechKit (com.nuance.speechkit), which no registry here serves.
// Written from the app's own calls; only what the app uses.
package com.nuance.speechkit;

/**
 * A speech language given by its code (for example "eng-USA").
 */
public class Language {

    private final String code;

    public Language(String code) {
        this.code = code;
    }
}
