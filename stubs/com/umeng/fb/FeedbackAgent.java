// Stand-in for the Umeng SDK (com.umeng), which no registry here serves.
// Written from the app's own calls; only what the app uses.
package com.umeng.fb;

import android.content.Context;

/**
 * Feedback conversations kept with the Umeng service. No such service is reachable from this
 * build, so there are no replies to fetch.
 */
public class FeedbackAgent {

    public FeedbackAgent(Context context) {
    }

    /**
     * Fetches new developer replies; there is no service, so none arrive.
     */
    public void sync() {
    }
}
