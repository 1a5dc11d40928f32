/* Stand-in for the aliyun log service SDK (not served here): a refused or failed log request. */
package com.aliyun.sls.android.sdk;

public class LogException extends Exception {

    private final String errorCode;
    private final String requestId;

    public LogException(String errorCode, String message, String requestId) {
        super(message);
        this.errorCode = errorCode;
        this.requestId = requestId;
    }

    @Override
    public String toString() {
        return "LogException{" + errorCode + ": " + getMessage() + ", requestId=" + requestId + '}';
    }
}
