// Stand-in for Nuance SpeechKit (com.nuance.speechkit), which no registry here serves.
// Written from the app's own calls; only what the app uses.
package com.nuance.speechkit;

/**
 * A piece of synthesized audio. The stand-in service synthesizes nothing, so none is made.
 */
public class Audio {

    Audio() {
    }
}
