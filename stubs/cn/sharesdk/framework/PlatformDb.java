// Stand-in for ShareSDK (cn.sharesdk), which no registry here serves.
// Written from the app's own calls; only what the app uses.
package cn.sharesdk.framework;

/**
 * The account data a platform keeps after the user authorized it. The stand-in platforms never
 * complete an authorization, so no account data is ever known and every value is null.
 */
public class PlatformDb {

    PlatformDb() {
    }

    public String getUserId() {
        return null;
    }

    public String getUserName() {
        return null;
    }

    public String getUserIcon() {
        return null;
    }

    public String getUserGender() {
        return null;
    }
}
