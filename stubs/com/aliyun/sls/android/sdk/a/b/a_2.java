/* Stand-in for the aliyun log service SDK (not served here): its CompletedCallback under the shortened name the code uses. */
package com.aliyun.sls.android.sdk.a.b;

import com.aliyun.sls.android.sdk.LogException;

public interface a_2<Request, Result> {
    void onSuccess(Request request, Result result);

    void onFailure(Request request, LogException exception);
}
