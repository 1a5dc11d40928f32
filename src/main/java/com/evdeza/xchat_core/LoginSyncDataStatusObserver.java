/*
 * A singleton that logs each login-sync status the IM SDK reports. Registering with true starts
 * the logging and registering with false stops it.
 */
package com.evdeza.xchat_core;

import android.util.Log;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;

/**
 * Follows the data sync the IM service runs after each sign-in.
 */
public class LoginSyncDataStatusObserver {
    private static final String TAG = "LoginSyncDataStatus";
    private static final LoginSyncDataStatusObserver INSTANCE = new LoginSyncDataStatusObserver();

    /**
     * One observer object is kept so that the same instance is passed to the SDK when registering
     * and when unregistering.
     */
    private final Observer<LoginSyncStatus> syncObserver = new Observer<LoginSyncStatus>() {
        @Override
        public void onEvent(LoginSyncStatus status) {
            Log.i(TAG, "IM login sync: " + status);
        }
    };

    private LoginSyncDataStatusObserver() {
    }

    public static LoginSyncDataStatusObserver getInstance() {
        return INSTANCE;
    }

    /**
     * Listens to the IM client NIMClient now hands out (or stops).
     */
    public void registerLoginSyncDataStatus(boolean register) {
        NIMClient.getService(AuthServiceObserver.class).observeLoginSyncDataStatus(syncObserver, register);
    }
}
