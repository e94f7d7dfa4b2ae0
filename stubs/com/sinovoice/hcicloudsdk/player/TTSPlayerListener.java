// Stand-in for the Sinovoice HCI cloud speech SDK (com.sinovoice.hcicloudsdk), which no registry
// here serves. Written from the app's own calls; only what the app uses.
package com.sinovoice.hcicloudsdk.player;

import com.sinovoice.hcicloudsdk.common.tts.TtsSynthSyllable;

/**
 * Receives the events of a TTS player.
 */
public interface TTSPlayerListener {

    void onPlayerEventStateChange(PlayerEvent event);

    void onPlayerEventProgressChange(PlayerEvent event, int currentPosition, int writePosition, int stage);

    void onPlayerEventSeek(PlayerEvent event, int offsetTime);

    void onPlayerEventProgressChange(PlayerEvent event, int startPos, int endPos, String key,
            TtsSynthSyllable syllable);

    void onPlayerEventPlayerError(PlayerEvent event, int errorCode);
}
