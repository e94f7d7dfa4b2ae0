// Stand-in for the Umeng SDK (com.umeng), which no registry here serves.
// Written from the app's own calls; only what the app uses.
package com.umeng.message;

import android.content.Context;

/**
 * The push registration of this device.
 */
public class UmengRegistrar {

    private UmengRegistrar() {
    }

    /**
     * The device token given by the push service after registration. No push service is
     * reachable from this build, so the device is never registered and the token is empty.
     */
    public static String getRegistrationId(Context context) {
        return "";
    }
}
