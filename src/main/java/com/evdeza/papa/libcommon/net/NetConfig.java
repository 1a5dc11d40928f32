/*
 * Holds the three timeouts HttpRequestBuilder applies, defaulting to 15 s to connect and 20 s to
 * read and write; there are no setters.
 */
package com.evdeza.papa.libcommon.net;

/**
 * Timeouts of the HTTP client, in seconds.
 */
public class NetConfig {
    private long connectTimeout = 15;
    private long readTimeout = 20;
    private long writeTimeout = 20;

    public long getConnectTimeout() {
        return connectTimeout;
    }

    public long getReadTimeout() {
        return readTimeout;
    }

    public long getWriteTimeout() {
        return writeTimeout;
    }
}
