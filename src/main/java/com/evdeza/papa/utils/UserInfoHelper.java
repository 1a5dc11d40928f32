/*
 * Gets the current user's uid and ticket from the auth core registered with CoreManager, looking
 * the core up again on every call. getUid and getCurrentUid return the same value.
 */
package com.evdeza.papa.utils;

import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_framework.coremanager.CoreManager;

/**
 * The signed-in user's uid and ticket, from the auth core.
 */
public final class UserInfoHelper {

    private UserInfoHelper() {
    }

    public static long getUid() {
        return CoreManager.getCore(IAuthCore.class).getCurrentUid();
    }

    public static long getCurrentUid() {
        return CoreManager.getCore(IAuthCore.class).getCurrentUid();
    }

    public static String getTicket() {
        return CoreManager.getCore(IAuthCore.class).getTicket();
    }
}
