/*
 * Requests runtime permissions through AndPermission and reports the result to a
 * PermissionListener. Both overloads behave the same and differ only in taking permission groups
 * or single permission strings.
 */
package com.prirator.xyzInsurance.utils;

import android.content.Context;
import android.os.Build;

import com.yanzhenjie.permission.AndPermission;

/**
 * 权限申请
 */
public class PermissionUtils {

    public interface PermissionListener {
        void onSuccess(Context context);
        void onFailed(Context context);
    }

    public static void applicationPermissions(final Context context, final PermissionListener listener, String[]... permissions){
        // Runtime permissions exist only from API 23, above Android 5.1; older systems grant them
        // at install, so success is reported directly.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            // Permissions that are already granted skip the request and report success
            // synchronously.
            if (!AndPermission.hasPermissions(context, permissions)) {
                AndPermission.with(context)
                        .runtime()
                        .permission(permissions)
                        .rationale((c, rationales, executor) -> executor.execute())
                        .onGranted(granted -> listener.onSuccess(context))
                        .onDenied(denied -> listener.onFailed(context))
                        .start();
            }else {
                listener.onSuccess(context);
            }
        }else {
            listener.onSuccess(context);
        }
    }

    /**
     * 6.0权限申请
     */
    public static void applicationPermissions(final Context context, final PermissionListener listener,String... permissions) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (!AndPermission.hasPermissions(context, permissions)) {
                // The rationale step continues straight away without showing any explanation, and
                // the listener gets onSuccess or onFailed from the library's callbacks.
                AndPermission.with(context)
                        .runtime()
                        .permission(permissions)
                        .rationale((c, rationales, executor) -> executor.execute())
                        .onGranted(granted -> listener.onSuccess(context))
                        .onDenied(denied -> listener.onFailed(context))
                        .start();
            } else {
                listener.onSuccess(context);
            }
        }else {
            listener.onSuccess(context);
        }
    }
}
