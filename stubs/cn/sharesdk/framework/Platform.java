// Stand-in for ShareSDK (cn.sharesdk), which no registry here serves.
// Written from the app's own calls; only what the app uses.
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * One social platform that can authorize a user and share content. No platform client or
 * network API is part of this build, so every action is reported to the listener as an error;
 * nothing is ever reported as completed.
 * <p>
 * A subclass names its platform through {@link #getName()}; {@link ShareSDK} creates platforms
 * through their public no-argument constructor.
 */
public abstract class Platform {

    /**
     * Action code passed to the listener for {@link #authorize()}.
     */
    public static final int ACTION_AUTHORIZING = 1;
    /**
     * Action code passed to the listener for {@link #share(ShareParams)}.
     */
    public static final int ACTION_SHARE = 2;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean ssoDisabled;

    public abstract String getName();

    /**
     * true turns single sign-on through the platform's own app off.
     */
    public void SSOSetting(boolean disabled) {
        this.ssoDisabled = disabled;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformDb getDb() {
        return db;
    }

    /**
     * Asks the user to authorize the app on this platform.
     */
    public void authorize() {
        reportUnavailable(ACTION_AUTHORIZING);
    }

    /**
     * Shares the content described by params.
     */
    public void share(ShareParams params) {
        reportUnavailable(ACTION_SHARE);
    }

    private void reportUnavailable(int action) {
        if (listener != null) {
            listener.onError(this, action, new IllegalStateException(getName()
                    + " is not available: its SDK is not part of this build"));
        }
    }

    /**
     * The content of one share as named values (text, title, imagePath, url, shareType ...).
     */
    public static class ShareParams {

        private final HashMap<String, Object> params = new HashMap<String, Object>();

        public ShareParams() {
        }

        public ShareParams(HashMap<String, Object> params) {
            this.params.putAll(params);
        }
    }
}
