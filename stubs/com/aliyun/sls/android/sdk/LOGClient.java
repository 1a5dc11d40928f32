/* Stand-in for the aliyun log service SDK (not served here): its LOGClient. The log service is outside this machine, so the client is the service: a post with credentials is kept in this process's log store (project/logstore -> log groups) and answered 200, one without them is refused. */
package com.aliyun.sls.android.sdk;

import android.text.TextUtils;
import android.util.Log;

import com.aliyun.sls.android.sdk.core.auth.StsTokenCredentialProvider;
import com.aliyun.sls.android.sdk.core.callback.CompletedCallback;
import com.aliyun.sls.android.sdk.model.LogGroup;
import com.aliyun.sls.android.sdk.request.PostLogRequest;
import com.aliyun.sls.android.sdk.result.PostLogResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LOGClient {

    private static final Map<String, List<LogGroup>> STORE = new HashMap<>();

    private final String endpoint;
    private final String accessKeyId;
    private final String accessKeySecret;
    private final String securityToken;
    private final String project;
    private final ExecutorService executor;

    public LOGClient(String endpoint, StsTokenCredentialProvider credentialProvider, ClientConfiguration configuration) {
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

    public LOGClient(String endpoint, String accessKeyId, String accessKeySecret, String project) {
        this.endpoint = endpoint;
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.securityToken = null;
        this.project = project;
        this.executor = null;
    }

    /** Stores the request's group on a worker thread and reports there. */
    public void asyncPostLog(final PostLogRequest request,
                             final CompletedCallback<PostLogRequest, PostLogResult> callback)
            throws LogException {
        if (request == null || request.mLogGroup == null) {
            throw new LogException("InvalidParameter", "no log group to post", null);
        }
        Runnable post = () -> {
            try {
                PostLogResult result = store(request.mProject, request.mLogStoreName, request.mLogGroup);
                callback.onSuccess(request, result);
            } catch (LogException e) {
                callback.onFailure(request, e);
            }
        };
        // A client built with the four-argument constructor has no executor, so the store and the
        // callback run on the calling thread before asyncPostLog returns. The real SDK posts in
        // the background.
        if (executor != null) executor.execute(post); else post.run();
    }

    /** Stores the group in this client's project, on the calling thread. */
    public PostLogResult PostLog(LogGroup logGroup, String logStoreName) throws LogException {
        return store(project, logStoreName, logGroup);
    }

    /** The log groups this process's log store holds for project/logStore. */
    public static List<LogGroup> stored(String project, String logStore) {
        synchronized (STORE) {
            List<LogGroup> groups = STORE.get(project + "/" + logStore);
            return groups == null ? new ArrayList<>() : new ArrayList<>(groups);
        }
    }

    private PostLogResult store(String project, String logStore, LogGroup group) throws LogException {
        String requestId = UUID.randomUUID().toString();
        if (TextUtils.isEmpty(endpoint) || TextUtils.isEmpty(project) || TextUtils.isEmpty(logStore)) {
            throw new LogException("InvalidParameter", "endpoint, project and log store are required", requestId);
        }
        if (TextUtils.isEmpty(accessKeyId) || TextUtils.isEmpty(accessKeySecret)) {
            throw new LogException("Unauthorized", "no access key", requestId);
        }
        synchronized (STORE) {
            List<LogGroup> groups = STORE.get(project + "/" + logStore);
            if (groups == null) {
                groups = new ArrayList<>();
                STORE.put(project + "/" + logStore, groups);
            }
            groups.add(group);
        }
        if (SLSLog.enabled) {
            Log.d("SLSLog", "stored " + group.getLogs().size() + " log(s) of topic " + group.getTopic()
                    + " from " + group.getSource() + " in " + project + "/" + logStore
                    + (securityToken == null ? "" : " (sts)"));
        }
        return new PostLogResult(200, requestId);
    }
}
