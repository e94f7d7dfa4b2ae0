// Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which no registry here serves.
// Written from the app's own calls; only what the app uses.
package com.iflytek.cloud;

/**
 * Receives the result of setting up a speech engine: 0 for success, otherwise an error code.
 */
public interface InitListener {

    void onInit(int code);
}
