// Stand-in for AndPermission (com.yanzhenjie.permission), which no registry here serves.
// Written from the app's own calls; only what the app uses.
package com.yanzhenjie.permission;

import android.content.Context;

/**
 * Explains to the user why permissions are needed before they are requested, then calls
 * {@link RequestExecutor#execute()} or {@link RequestExecutor#cancel()}.
 */
public interface Rationale<T> {

    void showRationale(Context context, T data, RequestExecutor executor);
}
