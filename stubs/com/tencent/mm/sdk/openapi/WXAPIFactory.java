// Stand-in for the WeChat SDK under its old package (com.tencent.mm.sdk), which no registry here
// serves. Written from the app's own calls; only what the app uses.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * Makes {@link IWXAPI} objects. The WeChat SDK that talks to the WeChat app is not part of this
 * build, so the API behaves as if WeChat were not installed: nothing is registered, no request
 * is sent, and so nothing is ever paid.
 */
public class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new NotInstalledApi();
    }

    private static class NotInstalledApi implements IWXAPI {

        @Override
        public boolean registerApp(String appId) {
            return false;
        }

        @Override
        public boolean sendReq(PayReq req) {
            return false;
        }
    }
}
