// Stand-in for AndPermission (com.yanzhenjie.permission), which no registry here serves.
// Written from the app's own calls; only what the app uses.
package com.yanzhenjie.permission;

/**
 * Called with the outcome of a permission request.
 */
public interface Action<T> {

    void onAction(T data);
}
