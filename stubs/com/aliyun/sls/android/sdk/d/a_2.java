/* Stand-in for the aliyun log service SDK (not served here): its PostLogResult under the shortened name the code uses - the status code and request id of a post. */
package com.aliyun.sls.android.sdk.d;

public class a_2 {

    private final int statusCode;
    private final String requestId;

    public a_2(int statusCode, String requestId) {
        this.statusCode = statusCode;
        this.requestId = requestId;
    }

    /** getStatusCode(). */
    public int a() {
        return statusCode;
    }

    @Override
    public String toString() {
        return "PostLogResult{statusCode=" + statusCode + ", requestId=" + requestId + '}';
    }
}
