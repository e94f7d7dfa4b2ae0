// Stand-in for the Sinovoice HCI cloud speech SDK (com.sinovoice.hcicloudsdk), which no registry
// here serves. Written from the app's own calls; only what the app uses.
package com.sinovoice.hcicloudsdk.player;

/**
 * Events a TTS player reports to its {@link TTSPlayerListener}.
 */
public enum PlayerEvent {
    /**
     * Playing started.
     */
    BEGIN,
    /**
     * Playing could not start or stopped on an error.
     */
    PLAYER_ERROR
}
