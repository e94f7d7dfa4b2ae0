// Stand-in for the Sinovoice HCI cloud speech SDK (com.sinovoice.hcicloudsdk), which no registry
// here serves. Written from the app's own calls; only what the app uses.
package com.sinovoice.hcicloudsdk.common.tts;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Synthesis parameters, kept in the order they were added.
 */
public class TtsConfig {

    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public void addParam(String key, String value) {
        params.put(key, value);
    }

    /**
     * The parameters as one string, "key=value" pairs joined by commas.
     */
    public String getStringConfig() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }
}
