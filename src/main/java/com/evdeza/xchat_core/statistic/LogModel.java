/*
 * The package-level engine behind statistic logging. It uploads LogWrapper records to the Aliyun
 * SLS log service, posts statistic maps to the app server through Retrofit, and hands local file
 * work to LogFile on the RxJava io scheduler. The constructor starts an asynchronous public-IP
 * lookup; the answer arrives at IPHandler and fills sourceIP, which later uploads use as the log
 * source, and until then they send "no ip". sendAliyunLog reuses the cached STS token or first
 * fetches one, then asyncUploadAliyunLog adds device fields to the record and posts it.
 */
package com.evdeza.xchat_core.statistic;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.aliyun.sls.android.sdk.LogException;
import com.aliyun.sls.android.sdk.ClientConfiguration;
import com.aliyun.sls.android.sdk.LOGClient;
import com.aliyun.sls.android.sdk.SLSLog;
import com.aliyun.sls.android.sdk.core.auth.StsTokenCredentialProvider;
import com.aliyun.sls.android.sdk.core.callback.CompletedCallback;
import com.aliyun.sls.android.sdk.model.LogGroup;
import com.aliyun.sls.android.sdk.request.PostLogRequest;
import com.aliyun.sls.android.sdk.result.PostLogResult;
import com.aliyun.sls.android.sdk.utils.IPService;
import com.evdeza.papa.libcommon.net.http.ServiceCreator;
import com.evdeza.xchat_framework.util.util.NetworkUtils;
import com.evdeza.papa.utils.LogUtils;
import com.evdeza.xchat_core.UriProvider;
import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.statistic.protocol.LogProtocol;
import com.evdeza.xchat_framework.util.config.BasicConfig;
import com.evdeza.xchat_framework.util.util.AppUtils;
import com.evdeza.xchat_framework.util.util.DeviceUtils;

import io.reactivex.SingleOnSubscribe;
import io.reactivex.Single;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Map;

import retrofit2.http.FieldMap;

class LogModel {
    private static final String SERVICE_ERROR = "服务器异常";

    /**
     * Written by IPHandler when the lookup answers and read whenever an upload is built. It stays
     * null if no answer arrives.
     */
    private String sourceIP;
    /**
     * Set on the first upload and reused afterwards; a failed upload clears it, so the next log
     * takes new credentials (the temporary ones expire).
     */
    private AliyunLogToken mAliyunLogToken;

    LogModel() {
        // Instance field initializers such as ipUrl run before this constructor body even though
        // they appear below it, so ipUrl is already set here. The handler holds this model only
        // weakly.
        IPHandler handler = new IPHandler(this);
        // 获取本机公网 IP
        IPService.getInstance().asyncGetIp(ipUrl, handler);
    }

    // The public IP lookup and the log service are this machine's stand-ins, addressed through the server setting.
    private final String ipUrl = UriProvider.JAVA_WEB_URL + "ip";
    private final String endpoint = UriProvider.JAVA_WEB_URL + "aliyun/log";
    private final String project = "papa-app";
    private final String logStore = "papa-app";

    /**
     * 发送日志到阿里云
     * @param logToken 阿里云授权信息
     * @param wrapper 日志详情
     */
    private void asyncUploadAliyunLog(AliyunLogToken logToken, LogWrapper wrapper) {
        // Assigned before the post completes, so sends made while this upload is in flight already
        // skip the token request.
        mAliyunLogToken = logToken;
        String AccessKeyId = logToken.getAccessKeyId();
        String AccessKeySecret = logToken.getAccessKeySecret();
        String SecurityToken = logToken.getSecurityToken();
        // 创建访问者(STS方式)
        StsTokenCredentialProvider credentialProvider =
                new StsTokenCredentialProvider( AccessKeyId, AccessKeySecret,
                        SecurityToken);

        // 访问客户端配置
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
        //创建日志客户端
        LOGClient logClient = new LOGClient(endpoint, credentialProvider, conf);
        // Requires the wrapper to hold a topic entry; LogFactory.create adds one for a non-null
        // topic. Without it, the null lookup result fails on toString.
        LogGroup logGroup =
                new LogGroup(wrapper.GetContent().get(LogProtocol.CommonKey.KEY_TOPIC.getName()).toString(),
                TextUtils.isEmpty(sourceIP) ? "no ip" : sourceIP);
        // The topic moves from the record to the group, so it is removed from the fields. Because
        // the same wrapper is mutated, a second send of that wrapper finds no topic.
        wrapper.GetContent().remove(LogProtocol.CommonKey.KEY_TOPIC.getName());
        wrapper.PutContent(LogProtocol.CommonKey.KEY_APP_VERSION.getName(), AppUtils.getVersionName(BasicConfig.INSTANCE.getAppContext()));//添加app版本字段
        wrapper.PutContent(LogProtocol.CommonKey.KEY_OS.getName(), "android");
        wrapper.PutContent(LogProtocol.CommonKey.KEY_OS_VERSION.getName(), Build.VERSION.RELEASE);
        wrapper.PutContent(LogProtocol.CommonKey.KEY_DEVICE_ID.getName(), DeviceUtils.getDeviceId(BasicConfig.INSTANCE.getAppContext()));//添加设备id字段
        wrapper.PutContent(LogProtocol.CommonKey.KEY_PHONE_MODEL.getName(), NetworkUtils.getPhoneModel());//添加手机型号字段
        wrapper.PutContent(LogProtocol.CommonKey.KEY_IP.getName(), !TextUtils.isEmpty(sourceIP) ? sourceIP : "no ip");
        logGroup.PutLog(wrapper);
        try {
            // Posting is asynchronous. The try only catches a LogException raised while
            // submitting; network errors arrive in onFailure.
            logClient.asyncPostLog(new PostLogRequest(project,logStore,logGroup),
                    new CompletedCallback<PostLogRequest, PostLogResult>() {
                        @Override
                        public void onFailure(PostLogRequest request, LogException exception) {
                            LogUtils.error("发送阿里云日志失败:" + exception);
                            mAliyunLogToken = null;
                            exception.printStackTrace();
                        }

                        @Override
                        public void onSuccess(PostLogRequest request, PostLogResult result) {
                            // Any status other than 200 is ignored and produces no log.
                            if (result.getStatusCode() == 200)
                                LogUtils.error("发送阿里云日志成功:" + result);
                        }
                    });
        } catch (LogException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds its own client with a fixed group topic. It emits true when client.PostLog returns, and
     * emits the exception when it throws.
     */
    private Single<Boolean> uploadAliyunLog(AliyunLogToken logToken, LogWrapper wrapper, String ip) {
        // No subscribeOn is applied, so the post runs on whatever thread subscribes.
        return Single.create(emitter -> {
            String AccessKeyId = logToken.getAccessKeyId();
            String AccessKeySecret = logToken.getAccessKeySecret();
            String SecurityToken = logToken.getSecurityToken();
            // 创建访问者(STS方式)
            StsTokenCredentialProvider credentialProvider =
                    new StsTokenCredentialProvider( AccessKeyId, AccessKeySecret,
                            SecurityToken);

            // 访问客户端配置
            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
            conf.setSocketTimeout(15 * 1000); // socket超时15秒
            conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
            conf.setMaxErrorRetry(2); // 失败后最大重试次数2次

            SLSLog.enableLog();
            LOGClient client = new LOGClient(endpoint, AccessKeyId, AccessKeySecret, "papa-app");
            LogGroup logGroup =
                    new LogGroup("enban_log",TextUtils.isEmpty(ip) ? "no ip" : ip);
            logGroup.PutLog(wrapper);
            try {
                client.PostLog(logGroup, "papa-app");
                emitter.onSuccess(true);
            } catch (Exception e) {
                emitter.onError(e);
            }
        });
    }

    /**
     * 删除日志文件
     */
    Single<Boolean> deleteLogFiles() {
        // Emits the result of LogFile.deleteLogFiles: true only when one surplus file was removed.
        return Single.create((SingleOnSubscribe<Boolean>) emitter -> emitter.onSuccess(LogFile.deleteLogFiles())).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    /**
     * 写入本地日志文件
     */
    void logToLocalFile(LogWrapper wrapper) {
        // Null or empty wrappers are dropped before JSON serialisation, so nothing is written for
        // them.
        if (wrapper == null || wrapper.GetContent().size() < 1) return;
        logToLocalFile(JSON.toJSONString(wrapper));
    }

    /**
     * 发送日志到阿里云
     */
    void sendAliyunLog(LogWrapper wrapper) {
        // With a cached token the upload starts on the caller's thread. Otherwise it waits for the
        // token request first.
        if (mAliyunLogToken != null) {
            asyncUploadAliyunLog(mAliyunLogToken, wrapper);
        } else {
            Single<ServiceResult<AliyunLogToken>> tokenObservable =
                    ServiceCreator.create(Api.class).getAliyunToken()
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io());

            // A response with null data is filtered out, which completes the resulting Maybe with
            // no upload and no error log. The upload itself is moved to the Android main thread.
            tokenObservable.filter(result -> result.getData() != null)
                    .map(ServiceResult::getData)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(token -> asyncUploadAliyunLog(token, wrapper), e -> LogUtils.error("获取阿里云日志授权失败:" + e));
        }
    }

    /**
     * 发送统计数据
     *
     * @param params 统计数据
     */
    Single<Object> sendStatisticToService(Map<String, String> params) {
        // A null or empty map fails at once with an error Single, without creating the Retrofit
        // service.
        if (params == null || params.size() == 0)
            return Single.error(new Throwable("params == null"));
        return ServiceCreator.create(Api.class)
                .sendStatsticToService(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(result -> {
                    // A null result, or one whose isSuccess is false, becomes an error carrying
                    // the server message, or 服务器异常 when the result is null. On success the data is
                    // emitted, or the text 成功 when the data is null.
                    if (result != null && result.isSuccess()) {
                        return Single.create(emitter ->
                                emitter.onSuccess(result.getData() == null ? "成功" : result.getData()));
                    } else {
                        return Single.error(new Throwable((result == null ? SERVICE_ERROR : result.getMessage())));
                    }
                });
    }

    /**
     * 将日志文件按修改时间排序
     */
    void sortLogFileByLastModified() {
        Single.create(emitter -> LogFile.sortLogFileByLastModified())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe();
    }

    /**
     * 压缩日志文件
     */
    Single<String> zipLogFiles() {
        // Trimming and zipping run on the io scheduler once subscribed; the Single emits the
        // string returned by LogFile.zipLogFiles.
        return Single.create((SingleOnSubscribe<String>) emitter -> emitter.onSuccess(LogFile.zipLogFiles()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    /**
     * 写入本地日志文件
     */
    void logToLocalFile(String jsonLogWrapper) {
        // An IOException from the write is printed and swallowed, so callers get no signal that
        // the write failed.
        Single.create(emitter -> {
            try {
                LogFile.writeLog(jsonLogWrapper);
                LogUtils.info("写入日志成功:" + jsonLogWrapper);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe();
    }

    private static class IPHandler extends Handler {
        private WeakReference<LogModel> mWeakReference;

        private IPHandler(LogModel logModel) {
            mWeakReference = new WeakReference<>(logModel);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 公网 IP 获取结果
            if (msg.what == IPService.HANDLER_MESSAGE_GETIP_CODE) {
                LogModel logModel = mWeakReference.get();
                // If the model has already been collected, the result is dropped.
                if (logModel != null)
                    logModel.sourceIP = (String) msg.obj;
            }
        }
    }

    /**
     * The paths are relative and resolve against the base URL of the Retrofit instance behind
     * ServiceCreator.create.
     */
    interface Api {
        @retrofit2.http.GET("aliyun/log/gettoken")
        Single<ServiceResult<AliyunLogToken>> getAliyunToken();

        /**
         * Form-encoded POST: each map entry becomes one form field.
         */
        @retrofit2.http.POST("basicusers/record")
        @retrofit2.http.FormUrlEncoded
        Single<ServiceResult<Object>> sendStatsticToService(@FieldMap Map<String, String> params);
    }
}
