// Stand-in for the Sinovoice HCI cloud speech SDK (com.sinovoice.hcicloudsdk), which no registry
// here serves. Written from the app's own calls; only what the app uses.
package com.sinovoice.hcicloudsdk.common.tts;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parameters for setting up the synthesis engine (data path, capability keys ...).
 */
public class TtsInitParam {

    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public void addParam(String key, String value) {
        params.put(key, value);
    }
}
