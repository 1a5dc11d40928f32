/* Stand-in for the aliyun log service SDK (not served here): its PostLogRequest under the shortened name the code uses - a log group bound for a project's log store. */
package com.aliyun.sls.android.sdk.c;

import com.aliyun.sls.android.sdk.b.b_2;

public class a_2 {

    public final String mProject;
    public final String mLogStoreName;
    public final b_2 mLogGroup;

    public a_2(String project, String logStoreName, b_2 logGroup) {
        this.mProject = project;
        this.mLogStoreName = logStoreName;
        this.mLogGroup = logGroup;
    }
}
