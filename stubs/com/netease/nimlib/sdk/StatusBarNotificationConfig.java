/* Stand-in for the NetEase NIM SDK (not served here): how new-message notifications look; kept as configuration. */
package com.netease.nimlib.sdk;

import android.app.Activity;

public class StatusBarNotificationConfig {
    public Class<? extends Activity> notificationEntrance;
    public int ledARGB;
    public int ledOnMs;
    public int ledOffMs;
}
