// Stand-in for the Sinovoice HCI cloud speech SDK (com.sinovoice.hcicloudsdk), which no registry
// here serves. Written from the app's own calls; only what the app uses.
package com.sinovoice.hcicloudsdk.api.tts;

/**
 * Setup of the text-to-speech capability.
 */
public class HciCloudTts {

    /**
     * The synthesis engine is not part of this build.
     */
    public static final int ERROR_ENGINE_UNAVAILABLE = 1;

    private HciCloudTts() {
    }

    /**
     * Sets up synthesis with config; returns 0 on success, otherwise an error code. The engine is
     * not part of this build, so this always fails.
     */
    public static int hciTtsInit(String config) {
        return ERROR_ENGINE_UNAVAILABLE;
    }
}
