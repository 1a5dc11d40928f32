/* Stand-in for the aliyun log service SDK (not served here): its PostLogResult - the status code and request id of a post. */
package com.aliyun.sls.android.sdk.result;

public class PostLogResult {

    private final int statusCode;
    private final String requestId;

    public PostLogResult(int statusCode, String requestId) {
        this.statusCode = statusCode;
        this.requestId = requestId;
    }

    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public String toString() {
        return "PostLogResult{statusCode=" + statusCode + ", requestId=" + requestId + '}';
    }
}
