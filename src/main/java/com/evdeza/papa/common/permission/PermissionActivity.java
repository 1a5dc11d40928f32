/*
 * A holder for the one-method callback interface that runs once permissions are held. Its private
 * constructor keeps it from being instantiated.
 */
package com.evdeza.papa.common.permission;

/**
 * Home of the callback that BaseActivity.checkPermission runs once the asked permissions are held.
 */
public final class PermissionActivity {

    private PermissionActivity() {
    }

    public interface PermissionCallback {
        void onGranted();
    }
}
