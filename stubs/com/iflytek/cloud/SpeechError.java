// Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which no registry here serves.
// Written from the app's own calls; only what the app uses.
package com.iflytek.cloud;

/**
 * Why a speech operation failed: an error code and a description (the exception message).
 */
public class SpeechError extends Exception {

    /**
     * The speech engine is not part of this build, so nothing can be synthesized or recognized.
     */
    public static final int ERROR_ENGINE_UNAVAILABLE = 1;

    private final int errorCode;

    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
