/* Stand-in for the aliyun log service SDK (not served here): its ClientConfiguration under the shortened name the code uses - timeouts, concurrency and retries of a client. */
package com.aliyun.sls.android.sdk;

public class a_2 {

    int connectionTimeout = 15 * 1000;
    int socketTimeout = 15 * 1000;
    int maxConcurrentRequest = 5;
    int maxErrorRetry = 2;

    /** setConnectionTimeout(ms). */
    public void a(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    /** setMaxConcurrentRequest. */
    public void b(int maxConcurrentRequest) {
        this.maxConcurrentRequest = Math.max(1, maxConcurrentRequest);
    }

    /** setMaxErrorRetry. */
    public void c(int maxErrorRetry) {
        this.maxErrorRetry = maxErrorRetry;
    }

    /** setSocketTimeout(ms). */
    public void d(int socketTimeout) {
        this.socketTimeout = socketTimeout;
    }
}
