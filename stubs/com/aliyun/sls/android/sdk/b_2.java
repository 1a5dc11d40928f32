/* Stand-in for the aliyun log service SDK (not served here): its LOGClient under the shortened name the code uses. The log service is outside this machine, so the client is the service: a post with credentials is kept in this process's log store (project/logstore -> log groups) and answered 200, one without them is refused. */
package com.aliyun.sls.android.sdk;

import android.text.TextUtils;
import android.util.Log;

import com.aliyun.sls.android.sdk.a.a.e;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class b_2 {

    private static final Map<String, List<com.aliyun.sls.android.sdk.b.b_2>> STORE = new HashMap<>();

    private final String endpoint;
    private final String accessKeyId;
    private final String accessKeySecret;
    private final String securityToken;
    private final String project;
    private final ExecutorService executor;

    /** LOGClient(endpoint, credentialProvider, configuration). */
    public b_2(String endpoint, e credentialProvider, a_2 configuration) {
        this.endpoint = endpoint;
        this.accessKeyId = credentialProvider.getAccessKeyId();
        this.accessKeySecret = credentialProvider.getSecretKeyId();
        this.securityToken = credentialProvider.getSecurityToken();
        this.project = null;
        this.executor = Executors.newFixedThreadPool(configuration.maxConcurrentRequest, r -> {
            Thread thread = new Thread(r, "sls-log-client");
            thread.setDaemon(true);
            return thread;
        });
    }

    /** LOGClient(endpoint, accessKeyId, accessKeySecret, project). */
    public b_2(String endpoint, String accessKeyId, String accessKeySecret, String project) {
        this.endpoint = endpoint;
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.securityToken = null;
        this.project = project;
        this.executor = null;
    }

    /** asyncPostLog: stores the request's group on a worker thread and reports there. */
    public void a(final com.aliyun.sls.android.sdk.c.a_2 request,
                  final com.aliyun.sls.android.sdk.a.b.a_2<com.aliyun.sls.android.sdk.c.a_2, com.aliyun.sls.android.sdk.d.a_2> callback)
            throws LogException {
        if (request == null || request.mLogGroup == null) {
            throw new LogException("InvalidParameter", "no log group to post", null);
        }
        Runnable post = () -> {
            try {
                com.aliyun.sls.android.sdk.d.a_2 result = store(request.mProject, request.mLogStoreName, request.mLogGroup);
                callback.onSuccess(request, result);
            } catch (LogException e) {
                callback.onFailure(request, e);
            }
        };
        if (executor != null) executor.execute(post); else post.run();
    }

    /** PostLog(logGroup, logStoreName): stores the group in this client's project, on the calling thread. */
    public com.aliyun.sls.android.sdk.d.a_2 a(com.aliyun.sls.android.sdk.b.b_2 logGroup, String logStoreName) throws LogException {
        return store(project, logStoreName, logGroup);
    }

    /** The log groups this process's log store holds for project/logStore. */
    public static List<com.aliyun.sls.android.sdk.b.b_2> stored(String project, String logStore) {
        synchronized (STORE) {
            List<com.aliyun.sls.android.sdk.b.b_2> groups = STORE.get(project + "/" + logStore);
            return groups == null ? new ArrayList<>() : new ArrayList<>(groups);
        }
    }

    private com.aliyun.sls.android.sdk.d.a_2 store(String project, String logStore, com.aliyun.sls.android.sdk.b.b_2 group) throws LogException {
        String requestId = UUID.randomUUID().toString();
        if (TextUtils.isEmpty(endpoint) || TextUtils.isEmpty(project) || TextUtils.isEmpty(logStore)) {
            throw new LogException("InvalidParameter", "endpoint, project and log store are required", requestId);
        }
        if (TextUtils.isEmpty(accessKeyId) || TextUtils.isEmpty(accessKeySecret)) {
            throw new LogException("Unauthorized", "no access key", requestId);
        }
        synchronized (STORE) {
            List<com.aliyun.sls.android.sdk.b.b_2> groups = STORE.get(project + "/" + logStore);
            if (groups == null) {
                groups = new ArrayList<>();
                STORE.put(project + "/" + logStore, groups);
            }
            groups.add(group);
        }
        if (d_2.enabled) {
            Log.d("SLSLog", "stored " + group.getLogs().size() + " log(s) of topic " + group.getTopic()
                    + " from " + group.getSource() + " in " + project + "/" + logStore
                    + (securityToken == null ? "" : " (sts)"));
        }
        return new com.aliyun.sls.android.sdk.d.a_2(200, requestId);
    }
}
