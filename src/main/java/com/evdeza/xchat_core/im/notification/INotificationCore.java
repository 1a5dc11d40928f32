/*
 * Lets callers start (true) or stop (false) listening to those notifications.
 */
package com.evdeza.xchat_core.im.notification;

import com.evdeza.xchat_framework.coremanager.CoreProxy;

/**
 * Custom notifications the app's server sends the signed-in account.
 */
public interface INotificationCore extends CoreProxy {
    void observeCustomNotification(boolean register);
}
