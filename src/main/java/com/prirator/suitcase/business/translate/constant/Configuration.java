/*
 * Parameters for the Nuance SpeechKit speech service.
 */
package com.prirator.suitcase.business.translate.constant;

import android.net.Uri;

import com.nuance.speechkit.PcmFormat;

/**
 * Nuance SpeechKit 语音识别服务所需参数
 */
public class Configuration {

    public static final String APP_KEY = "YOUR_NUANCE_APP_KEY";
    public static final String APP_ID = "YOUR_NUANCE_APP_ID";
    public static final String SERVER_PORT = "443";
    public static final String SERVER_HOST = "bvt.nmdp.nuancemobility.net";
    public static final Uri SERVER_URI = Uri.parse("nmsps://" + APP_ID + "@" + SERVER_HOST + ":" + SERVER_PORT);
    public static final boolean SpeechKitSsl = false;
    /**
     * Signed 16-bit linear PCM audio, sampled at 16000 Hz, with 1 channel (mono).
     */
    public static final PcmFormat PCM_FORMAT = new PcmFormat(PcmFormat.SampleFormat.SignedLinear16, 16000, 1);
    public static final String CONTEXT_TAG = "!NLU_CONTEXT_TAG!";
}
