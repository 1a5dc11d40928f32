/* Stand-in for Tencent Bugly (served, but its classes fail the JVM's bytecode verifier under
 * Robolectric): the crash-report service cannot be reached here, so it keeps what it is told and
 * reports nothing. */
package com.tencent.bugly;

import android.content.Context;

import com.tencent.bugly.beta.Beta;

public class Bugly {
    static boolean developmentDevice;
    static String appChannel;
    static String userId;

    /**
     * Only passes the context to Beta; no crash reporting starts and appId is ignored.
     */
    public static void init(Context context, String appId, boolean isDebug) {
        Beta.init(context);
    }

    public static void setIsDevelopmentDevice(Context context, boolean isDevelopmentDevice) {
        developmentDevice = isDevelopmentDevice;
    }

    public static void setAppChannel(Context context, String channel) {
        appChannel = channel;
    }

    public static void setUserId(Context context, String id) {
        userId = id;
    }
}
