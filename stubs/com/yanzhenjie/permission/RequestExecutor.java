// Stand-in for AndPermission (com.yanzhenjie.permission), which no registry here serves.
// Written from the app's own calls; only what the app uses.
package com.yanzhenjie.permission;

/**
 * Lets a {@link Rationale} go on with the request or drop it.
 */
public interface RequestExecutor {

    /**
     * Goes on with the request.
     */
    void execute();

    /**
     * Drops the request; it ends as denied.
     */
    void cancel();
}
