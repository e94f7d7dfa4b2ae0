// Stand-in for AndPermission (com.yanzhenjie.permission), which no registry here serves.
// Written from the app's own calls; only what the app uses.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Checks and requests runtime permissions. A request is answered from Android's own permission
 * state: granted when every permission is granted to the app, otherwise denied with the missing
 * ones. The app settings screen is where the user grants them.
 */
public final class AndPermission {

    private AndPermission() {
    }

    public static Options with(Context context) {
        return new Options(context);
    }

    /**
     * true when every permission is granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        return denied(context, Arrays.asList(permissions)).isEmpty();
    }

    /**
     * true when every permission of every group is granted.
     */
    public static boolean hasPermissions(Context context, String[]... groups) {
        return denied(context, flatten(groups)).isEmpty();
    }

    /**
     * true when one of the permissions is not granted and the system will not ask the user for it
     * again, so only the settings screen can grant it. Without an activity the user cannot be
     * asked, so every missing permission counts.
     */
    public static boolean hasAlwaysDeniedPermission(Context context, String... permissions) {
        for (String permission : denied(context, Arrays.asList(permissions))) {
            if (!(context instanceof Activity)
                    || !ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission)) {
                return true;
            }
        }
        return false;
    }

    private static List<String> denied(Context context, List<String> permissions) {
        List<String> denied = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    private static List<String> flatten(String[]... groups) {
        List<String> list = new ArrayList<String>();
        for (String[] group : groups) {
            list.addAll(Arrays.asList(group));
        }
        return list;
    }

    /**
     * What to do for one context.
     */
    public static class Options {

        private final Context context;

        Options(Context context) {
            this.context = context;
        }

        public RuntimeOption runtime() {
            return new RuntimeOption(context);
        }
    }

    /**
     * Runtime permission work: a request, or the settings screen.
     */
    public static class RuntimeOption {

        private final Context context;

        RuntimeOption(Context context) {
            this.context = context;
        }

        public PermissionRequest permission(String... permissions) {
            return new PermissionRequest(context, Arrays.asList(permissions));
        }

        public PermissionRequest permission(String[]... groups) {
            return new PermissionRequest(context, flatten(groups));
        }

        public SettingRequest setting() {
            return new SettingRequest(context);
        }
    }

    /**
     * A request for permissions. After {@link #start()} exactly one of onGranted (with all the
     * permissions) and onDenied (with the missing ones) is called.
     */
    public static class PermissionRequest {

        private final Context context;
        private final List<String> permissions;
        private Rationale<List<String>> rationale;
        private Action<List<String>> granted;
        private Action<List<String>> denied;

        PermissionRequest(Context context, List<String> permissions) {
            this.context = context;
            this.permissions = permissions;
        }

        /**
         * Shown with the missing permissions before the request goes on.
         */
        public PermissionRequest rationale(Rationale<List<String>> rationale) {
            this.rationale = rationale;
            return this;
        }

        public PermissionRequest onGranted(Action<List<String>> granted) {
            this.granted = granted;
            return this;
        }

        public PermissionRequest onDenied(Action<List<String>> denied) {
            this.denied = denied;
            return this;
        }

        public void start() {
            final List<String> missing = denied(context, permissions);
            if (rationale != null && !missing.isEmpty()) {
                rationale.showRationale(context, missing, new RequestExecutor() {
                    @Override
                    public void execute() {
                        answer();
                    }

                    @Override
                    public void cancel() {
                        if (denied != null) {
                            denied.onAction(missing);
                        }
                    }
                });
            } else {
                answer();
            }
        }

        private void answer() {
            List<String> missing = denied(context, permissions);
            if (missing.isEmpty()) {
                if (granted != null) {
                    granted.onAction(permissions);
                }
            } else if (denied != null) {
                denied.onAction(missing);
            }
        }
    }

    /**
     * Opens the app's page in the system settings, where the user can grant permissions.
     */
    public static class SettingRequest {

        private final Context context;

        SettingRequest(Context context) {
            this.context = context;
        }

        /**
         * From an activity the page is started for a result with requestCode.
         */
        public void start(int requestCode) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }
}
