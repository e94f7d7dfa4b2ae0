// Stand-in for ShareSDK (cn.sharesdk), which no registry here serves.
// Written from the app's own calls; only what the app uses.
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Receives the outcome of an authorization or share on a {@link Platform}: exactly one of the
 * three methods is called per action.
 */
public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
