/* Stand-in for the aliyun log service SDK (not served here): its ClientConfiguration - timeouts, concurrency and retries of a client. */
package com.aliyun.sls.android.sdk;

public class ClientConfiguration {

    /**
     * Only maxConcurrentRequest is read in these stubs (by LOGClient); the timeouts and retry
     * count change nothing, unlike the real SDK.
     */
    int connectionTimeout = 15 * 1000;
    int socketTimeout = 15 * 1000;
    int maxConcurrentRequest = 5;
    int maxErrorRetry = 2;

    /** In milliseconds. */
    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public void setMaxConcurrentRequest(int maxConcurrentRequest) {
        this.maxConcurrentRequest = Math.max(1, maxConcurrentRequest);
    }

    public void setMaxErrorRetry(int maxErrorRetry) {
        this.maxErrorRetry = maxErrorRetry;
    }

    /** In milliseconds. */
    public void setSocketTimeout(int socketTimeout) {
        this.socketTimeout = socketTimeout;
    }
}
