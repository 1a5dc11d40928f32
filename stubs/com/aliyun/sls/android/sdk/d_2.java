/* Stand-in for the aliyun log service SDK (not served here): its SLSLog under the shortened name the code uses - switches on the SDK's own logging. */
package com.aliyun.sls.android.sdk;

public class d_2 {

    static volatile boolean enabled;

    /** enableLog(). */
    public static void a() {
        enabled = true;
    }
}
