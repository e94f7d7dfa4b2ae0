// Stand-in for the Baidu Frontia SDK (com.baidu.frontia), which no registry here serves.
// Written from the app's own calls; only what the app uses.
package com.baidu.frontia;

import android.app.Application;

/**
 * Application base class the app's MyApplication extends. It adds nothing to
 * {@link Application}.
 */
public class FrontiaApplication extends Application {
}
