// Stand-in for the Sinovoice HCI cloud speech SDK (com.sinovoice.hcicloudsdk), which no registry
// here serves. Written from the app's own calls; only what the app uses.
package com.sinovoice.hcicloudsdk.common.tts;

/**
 * The syllable being spoken, reported with playing progress. The stand-in player never plays,
 * so none is made.
 */
public class TtsSynthSyllable {

    TtsSynthSyllable() {
    }
}
