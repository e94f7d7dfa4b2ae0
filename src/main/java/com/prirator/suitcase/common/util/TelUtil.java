package com.prirator.suitcase.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Telephone helpers.
 */
public class TelUtil {

    /**
     * Opens the dialer with the number filled in; the user places the call.
     */
    public static void callHotline(Context context, String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
