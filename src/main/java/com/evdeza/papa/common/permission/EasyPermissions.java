/*
 * Static helpers for runtime permissions that a host activity drives in two steps. First it calls
 * requestPermissions, which either asks the system directly or shows a rationale dialog first.
 * Then the activity's own permission-result callback should forward the answer to
 * onRequestPermissionsResult, which splits the results into granted and denied lists and notifies
 * every receiver that implements PermissionCallbacks. showSettingsDialog is for the case where
 * asking again is pointless, and it sends the user to the app's system settings page.
 */
package com.evdeza.papa.common.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.StringRes;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: check, request (with a rationale first when the system advises one),
 * sort the answer into granted and denied for the callbacks, and send the user to the app's
 * settings page.
 */
public final class EasyPermissions {

    private EasyPermissions() {
    }

    public interface PermissionCallbacks {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);

        /**
         * Every permission of the request was granted.
         */
        void onPermissionsAllGranted();
    }

    /**
     * An empty array returns true, because the loop finds nothing missing. The loop stops at the
     * first permission that is not granted.
     */
    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for the permissions. When the user refused one before, the rationale is shown first;
     * declining it reports the permissions as denied.
     */
    public static void requestPermissions(Activity activity, String rationale, int requestCode, String... perms) {
        // The results are ORed across all permissions, so one permission for which the system
        // advises a rationale is enough to show the dialog for the whole request.
        boolean showRationale = false;
        for (String perm : perms) {
            showRationale |= ActivityCompat.shouldShowRequestPermissionRationale(activity, perm);
        }
        if (!showRationale) {
            // No rationale is needed, so the system prompt appears at once. Its answer arrives
            // later through the activity's result callback, not here.
            ActivityCompat.requestPermissions(activity, perms, requestCode);
            return;
        }
        // The dialog cannot be cancelled, so the user has to pick a button. OK makes the same
        // system request that the no-rationale path makes.
        new AlertDialog.Builder(activity)
                .setMessage(rationale)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok,
                        (d, w) -> ActivityCompat.requestPermissions(activity, perms, requestCode))
                .setNegativeButton(android.R.string.cancel, (d, w) -> {
                    // Declining reports every requested permission as denied, but only when the
                    // activity itself implements PermissionCallbacks. Otherwise the refusal is not
                    // reported to anyone.
                    if (activity instanceof PermissionCallbacks) {
                        List<String> denied = new ArrayList<>();
                        for (String perm : perms) {
                            denied.add(perm);
                        }
                        ((PermissionCallbacks) activity).onPermissionsDenied(requestCode, denied);
                    }
                })
                .show();
    }

    /**
     * Sorts the system's answer and tells each receiver that implements PermissionCallbacks.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A missing grant result counts as denied, so a grantResults array shorter than
            // permissions cannot throw. Example: permissions [A, B] with grantResults [GRANTED]
            // gives granted [A] and denied [B].
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        for (Object receiver : receivers) {
            // Receivers can be any objects, for example an activity and its fragments. Those that
            // do not implement the interface are skipped.
            if (!(receiver instanceof PermissionCallbacks)) {
                continue;
            }
            PermissionCallbacks callbacks = (PermissionCallbacks) receiver;
            // Granted and denied can both fire for one request. onPermissionsAllGranted fires only
            // when nothing was denied and at least one permission was granted, so an empty
            // permissions array triggers no callback at all.
            if (!granted.isEmpty()) {
                callbacks.onPermissionsGranted(requestCode, granted);
            }
            if (!denied.isEmpty()) {
                callbacks.onPermissionsDenied(requestCode, denied);
            } else if (!granted.isEmpty()) {
                callbacks.onPermissionsAllGranted();
            }
        }
    }

    /**
     * Explains why the denied permissions are needed and offers the app's settings page.
     */
    public static void showSettingsDialog(Activity activity, String rationale, @StringRes int positiveButton,
                                          @StringRes int negativeButton,
                                          DialogInterface.OnClickListener negativeListener, List<String> perms) {
        // A dialog cannot be attached to a finishing or destroyed activity, so the call does
        // nothing in that case.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(rationale)
                .setPositiveButton(positiveButton, (d, w) -> {
                    // This opens this app's details page in the system settings, where the user
                    // can grant permissions by hand. Nothing here learns what the user changed
                    // there.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);
                })
                .setNegativeButton(negativeButton, negativeListener)
                .show();
    }
}
