/*
 * Hands sign-out to the IAuthCore instance that CoreManager returns; everything after that call
 * happens inside that core.
 */
package com.evdeza.papa.utils;

import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_framework.coremanager.CoreManager;

/**
 * Signs the user out (server, stored account, then IM through IAuthClient.onLogout); the screens
 * listening for onLogout take the user to the sign-in screen.
 */
public final class ForceLogoutUtils {

    private ForceLogoutUtils() {
    }

    public static void logout() {
        CoreManager.getCore(IAuthCore.class).logout();
    }
}
