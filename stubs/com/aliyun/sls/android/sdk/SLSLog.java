/* Stand-in for the aliyun log service SDK (not served here): its SLSLog - switches on the SDK's own logging. */
package com.aliyun.sls.android.sdk;

public class SLSLog {

    static volatile boolean enabled;

    public static void enableLog() {
        enabled = true;
    }
}
