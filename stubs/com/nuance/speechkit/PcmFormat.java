// Stand-in for Nuance SpeechKit (com.nuance.speechkit), which no registry here serves.
// Written from the app's own calls; only what the app uses.
package com.nuance.speechkit;

/**
 * The layout of raw PCM audio: sample format, sample rate in Hz and channel count.
 */
public class PcmFormat {

    /**
     * How one sample is stored.
     */
    public enum SampleFormat {
        /**
         * 16-bit signed linear samples.
         */
        SignedLinear16
    }

    private final SampleFormat sampleFormat;
    private final int sampleRate;
    private final int channels;

    public PcmFormat(SampleFormat sampleFormat, int sampleRate, int channels) {
        this.sampleFormat = sampleFormat;
        this.sampleRate = sampleRate;
        this.channels = channels;
    }
}
