// Stand-in for the Sinovoice HCI cloud speech SDK (com.sinovoice.hcicloudsdk), which no registry
// here serves. Written from the app's own calls; only what the app uses.
package com.sinovoice.hcicloudsdk.android.tts.player;

import android.content.Context;

import com.sinovoice.hcicloudsdk.api.tts.HciCloudTts;
import com.sinovoice.hcicloudsdk.player.PlayerEvent;
import com.sinovoice.hcicloudsdk.player.TTSPlayerListener;

/**
 * Synthesizes text and plays it, reporting to its listener. The synthesis engine is not part of
 * this build, so a request to play is reported as a player error and the player stays idle.
 */
public class TTSPlayer {

    /**
     * Ready to play.
     */
    public static final int STATE_IDLE = 1;

    /**
     * The text of the last request to play (for tests: what the app handed over).
     */
    public static String lastText;

    private final TTSPlayerListener listener;
    private int routeFlag;

    public TTSPlayer(TTSPlayerListener listener, Context context) {
        this.listener = listener;
    }

    /**
     * Picks the audio output route.
     */
    public void setRouteFlag(int routeFlag) {
        this.routeFlag = routeFlag;
    }

    /**
     * The player never leaves {@link #STATE_IDLE}, because nothing can be played.
     */
    public int getPlayerState() {
        return STATE_IDLE;
    }

    /**
     * Speaks text with the synthesis parameters in config.
     */
    public void play(String text, String config) {
        lastText = text;
        if (listener != null) {
            listener.onPlayerEventPlayerError(PlayerEvent.PLAYER_ERROR, HciCloudTts.ERROR_ENGINE_UNAVAILABLE);
        }
    }

    /**
     * Stops playing; an idle player has nothing to stop.
     */
    public void stop() {
    }

    /**
     * Releases the player; an idle player holds nothing to free.
     */
    public void release() {
    }
}
