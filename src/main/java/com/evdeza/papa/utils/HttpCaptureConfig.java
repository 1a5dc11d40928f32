/*
 * Fixed limits with getters: 100 records and 64 * 1024 = 65536 bytes per body, and nothing can
 * change them.
 */
package com.evdeza.papa.utils;

/**
 * Settings of the HTTP capture interceptor: how many requests it keeps and how much of each body.
 */
public class HttpCaptureConfig {
    private final int maxRecords = 100;
    private final long maxBodyBytes = 64 * 1024;

    public int getMaxRecords() {
        return maxRecords;
    }

    public long getMaxBodyBytes() {
        return maxBodyBytes;
    }
}
