/*
 * Application delegate driven by the hot-patch framework. When the base context attaches, it
 * installs multidex and the patch loader. In onCreate it runs app setup and the IM client in every
 * process, and does the heavier setup only in the main process: the SDKs, the HTTP stack, the core
 * managers, and crash and upgrade reporting. A static block registers the global pull-to-refresh
 * header and footer factories before any instance exists. initSdks fixes the order of setup:
 * context and paths first, then environment, HTTP, debug tools, the network receiver, the core
 * manager and its cores, and finally the observers.
 */
package com.evdeza.papa.application;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.http.HttpResponseCache;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.multidex.MultiDex;

import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

import com.bumptech.glide.request.target.ViewTarget;
import com.feiyou666.tangdou.MainActivity;
import com.feiyou666.tangdou.R;
import com.talnedor.http_capture.HttpCaptureInterceptor;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.msg.MessageNotifierCustomization;
import com.evdeza.papa.NimMiddleActivity;
import com.evdeza.papa.libcommon.net.NetConfig;
import com.evdeza.papa.libcommon.net.http.HttpManager;
import com.evdeza.papa.libcommon.net.http.client.builder.HttpRequestBuilder;
import com.evdeza.xchat_framework.util.util.AppUtils;
import com.evdeza.xchat_framework.util.util.DeviceUtils;
import com.evdeza.papa.reciever.ConnectiveChangedReceiver;
import com.evdeza.papa.ui.webview.CommonWebViewActivity;
import com.evdeza.papa.utils.AppInitUtils;
import com.evdeza.papa.utils.ChannelUtils;
import com.evdeza.papa.utils.HttpCaptureConfig;
import com.evdeza.papa.utils.LogUtils;
import com.evdeza.xchat_core.Constants;
import com.evdeza.xchat_core.CoreRegisterCenter;
import com.evdeza.xchat_core.DemoCache;
import com.evdeza.xchat_core.Env;
import com.evdeza.xchat_core.LoginSyncDataStatusObserver;
import com.evdeza.xchat_core.UriProvider;
import com.evdeza.xchat_core.im.login.IIMLoginCore;
import com.evdeza.xchat_core.im.message.IIMMessageCore;
import com.evdeza.xchat_core.im.notification.INotificationCore;
import com.evdeza.xchat_core.im.room.IIMRoomCore;
import com.evdeza.xchat_core.im.sysmsg.ISysMsgCore;
import com.evdeza.xchat_core.interceptor.NoParamsInterceptor;
import com.evdeza.xchat_core.interceptor.ParamsEncryptionInterceptor;
import com.evdeza.xchat_core.interceptor.ParamsInterceptor;
import com.evdeza.xchat_core.pay.IPayCore;
import com.evdeza.xchat_core.pay.PayModel;
import com.evdeza.xchat_core.realm.IRealmCore;
import com.evdeza.xchat_core.room.face.IFaceCore;
import com.evdeza.xchat_core.user.IUserCore;
import com.evdeza.xchat_core.utils.SharedPreferenceUtils;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.evdeza.xchat_framework.util.config.BasicConfig;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.tinker.entry.DefaultApplicationLike;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class XChatApplication extends DefaultApplicationLike {
    /**
     * Assigned in onCreate; getInstance returns null before that point.
     */
    private static XChatApplication instance;
    /**
     * Non-null only in debuggable builds outside the leak-analysis process, where initDebugTools
     * installs it.
     */
    private RefWatcher debugBridge;

    static {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreater((context, layout) -> {
            // Every refresh layout without its own header gets this material header, and its
            // content stays in place while the user pulls.
            layout.setEnableHeaderTranslationContent(false);
            MaterialHeader header = new MaterialHeader(context);
            header.setShowBezierWave(false);
            return header;
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreater((context, layout) ->
                new ClassicsFooter(context).setDrawableSize(20.0F));
    }

    public XChatApplication(Application application, int tinkerFlags, boolean
            tinkerLoadVerifyFlag, long applicationStartElapsedTime,
                            long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime,
                applicationStartMillisTime, tinkerResultIntent);
    }

    public static XChatApplication getInstance() {
        return instance;

    }

    /**
     * 初始化应用升级组件
     */
    private void initBugly() {
        Beta.enableHotfix = true;// 设置开启热更新能力
        Beta.canAutoDownloadPatch = false;// 设置是否自动下载补丁
        Beta.canAutoPatch = false;// 设置是否自动合成补丁
        Beta.canNotifyUserRestart = false;// 设置是否提示用户重启
        // Patch events are reported to a listener that holds this delegate.
        Beta.betaPatchListener = new HotfixPatchListener(this);
        Bugly.setIsDevelopmentDevice(getApplication(), false);// 不作为开发设备
        //升级弹窗的页面过滤，有些界面不弹窗
        Beta.canNotShowUpgradeActs.add(MainActivity.class);
        Beta.canNotShowUpgradeActs.add(CommonWebViewActivity.class);
    }

    // extra init on Huawei / Honor devices
    private void initHuaweiVerifier() {
        String brand = Build.BRAND;
        String manufacturer = Build.MANUFACTURER;
        // The brand match ignores case for both names checked, while the manufacturer match is
        // exact; an empty brand skips the hook even if the manufacturer matches.
        if (!TextUtils.isEmpty(brand) && ("HUAWEI".toLowerCase().equals(brand
                .toLowerCase()) || "HONOR".toLowerCase().equals(brand.toLowerCase()) || "HUAWEI"
                .equals(manufacturer))) {
            com.llew.huawei.verifier.LoadedApkHuaWei.hookHuaWeiVerifier(getApplication());
        }
    }

    private void initNim() {
        NimUIKit.init(getApplication());
    }

    private void initDebugTools() {
        // Leak watching is set up only in debuggable builds and is skipped inside LeakCanary's
        // analyzer process, so the watcher is installed only in app processes.
        if (!BasicConfig.INSTANCE.isDebuggable()) {
            return;
        }

        if (LeakCanary.isInAnalyzerProcess(getApplication())) {
            return;
        }

        debugBridge = LeakCanary.install(getApplication());
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // Multidex has to be installed before classes from secondary dex files load, and the patch
        // loader is installed right after, still before onCreate.
        MultiDex.install(base);
        Beta.installTinker(this);

    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppInitUtils.init(getApplication()); //1.app初始化函数
        // The IM client is initialized in every process, before the main-process check, with the
        // options built below and no initial login info.
        NIMClient.init(getApplication(), null, buildSdkOptions());

        // 仅在主进程中初始化
        if (isMainProcess(getApplication())) {
            //rxjava的全局异常处理
            io.reactivex.plugins.RxJavaPlugins.setErrorHandler(Throwable::printStackTrace);

            // 设置Glide使用的View tag id
            ViewTarget.setTagId(R.id.tag_glide);

            // The channel is used both in the SDK config and by the crash reporter; an empty
            // channel skips setting it on Bugly.
            String channel = ChannelUtils.getChannel();

            initSdks(channel);
            // The upgrade and patch settings in initBugly are assigned before Bugly.init, which
            // reads them.
            initBugly();
            Bugly.init(getApplication().getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
            if (!TextUtils.isEmpty(channel)) {
                Bugly.setAppChannel(getApplication(), channel); //设置渠道
            }
        }
        // Runs in every process, after the main-process block.
        initHuaweiVerifier();

        //初始化Fresco的配置
        com.facebook.drawee.backends.pipeline.Fresco.initialize(getApplication().getApplicationContext());
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Beta.unInit(); //腾讯bugly_组件使用完后，需要主动销毁
    }

    /**
     * Created during field initialization, so it already exists when buildSdkOptions reads it from
     * onCreate.
     */
    private MessageNotifierCustomization notificationCustomization = new NotifierCustomization(this);

    /**
     * Builds the IM options: async init, a green notification LED blinking 1000 ms on and 1500 ms
     * off, the notifier customization, a storage root on external storage, and thumbnails half the
     * screen width (540 px on a 1080 px screen). The same notification config is also cached for
     * later reads.
     */
    public SDKOptions buildSdkOptions() {
        SDKOptions options = new SDKOptions();
        //异步初始化SDK
        options.asyncInitSDK = true;
        // config 状态栏配置
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        config.notificationEntrance = NimMiddleActivity.class;
        config.ledARGB = Color.GREEN;
        config.ledOnMs = 1000;
        config.ledOffMs = 1500;
        options.statusBarNotificationConfig = config;
        options.messageNotifierCustomization = notificationCustomization;
        options.appKey = "YOUR_NIM_APP_KEY";
        String sdkPath = null;
        try {
            // If building the path throws, sdkPath stays null and null is passed as the storage
            // root.
            sdkPath = Environment.getExternalStorageDirectory() + "/" + getApplication()
                    .getPackageName() + "/nim";
        } catch (ArrayIndexOutOfBoundsException e) {
            // ignore sdkPath = null;
        }
        options.sdkStorageRootPath = sdkPath;
        options.preloadAttach = true;
        options.thumbnailSize = getApplication().getResources().getDisplayMetrics()
                .widthPixels / 2;
        DemoCache.setNotificationConfig(config);
        return options;
    }

    /**
     * Loops until the current pid shows up in the running-process list with a non-empty name,
     * sleeping 100 ms between tries; an interruption is printed and the loop goes on.
     */
    public static String getProcessName(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String processName = null;
        while (true) {
            int pid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo processInfo : activityManager
                    .getRunningAppProcesses()) {
                if (processInfo.pid == pid) {
                    processName = processInfo.processName;
                    break;
                }
            }
            if (!TextUtils.isEmpty(processName)) {
                return processName;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    // 判断是否是主进程
    private static boolean isMainProcess(Context context) {
        // The main process is named after the package, while secondary processes carry a suffix
        // such as ":remote" and fail this comparison.
        return context.getPackageName().equals(getProcessName(context));
    }

    /**
     * 主动初始化http请求的配置
     */
    public static void initHttp(Context context, String baseUrl) {
        // Common parameters for each request; every value is read once here, so netType, for
        // example, reflects the network at the moment the HTTP setup runs.
        Map<String, String> commonParamMap = new ArrayMap<>();
        commonParamMap.put("os", "android");
        commonParamMap.put("osVersion", Build.VERSION.RELEASE);
        commonParamMap.put("appType", "1");
        commonParamMap.put("ispType", String.valueOf(DeviceUtils.getIspType(context)));
        commonParamMap.put("netType", String.valueOf(DeviceUtils.getNetworkType(context)));
        commonParamMap.put("model", DeviceUtils.getModel());
        commonParamMap.put("appVersion", AppUtils.getVersionName(context));
        commonParamMap.put("appVersionCode", String.valueOf(AppUtils.getVersionCode(context)));
        commonParamMap.put("deviceId", DeviceUtils.getDeviceId(context));
        commonParamMap.put("channel", ChannelUtils.getChannel());
        HttpRequestBuilder builder = HttpManager.newBuilder(context);
        builder.baseUrl(baseUrl);
        // The interceptors are registered in this order: common parameters first, then no-params
        // handling, encryption and HTTP capture.
        builder.addInterceptor(new ParamsInterceptor(commonParamMap));
        builder.addInterceptor(new NoParamsInterceptor());
        builder.addInterceptor(new ParamsEncryptionInterceptor());
        builder.addInterceptor(new HttpCaptureInterceptor(new HttpCaptureConfig()));
        builder.certificates(new InputStream[0]);
        builder.config(new NetConfig());
        builder.build();

        // Called after the HTTP client is built, so the pay model's base URL change comes after
        // the new configuration.
        PayModel.get().changeBaseUrl();
    }


    /**
     * Returns the singleton's watcher, which is null unless initDebugTools installed one.
     */
    public static RefWatcher getDebugBridge(Context context) {
        return getInstance().debugBridge;
    }

    private void initSdks(String channel) {
        // The IM UI kit is initialized before BasicConfig receives its context and directories.
        initNim();

        BasicConfig.INSTANCE.setAppContext(getApplication().getApplicationContext());
        SharedPreferenceUtils.init(getApplication());

        BasicConfig.INSTANCE.setChannel(channel);//设置渠道
        BasicConfig.INSTANCE.setRootDir("com.feiyou666.tangdou");
        BasicConfig.INSTANCE.setLogDir(Constants.LOG_DIR);
        BasicConfig.INSTANCE.setConfigDir(Constants.CONFIG_DIR);
        BasicConfig.INSTANCE.setVoiceDir(Constants.VOICE_DIR);
        BasicConfig.INSTANCE.setCacheDir(Constants.CACHE_DIR);
        // The HTTP response cache is placed in an "http" folder under the external cache dir and
        // capped at 1024 × 1024 × 128 = 134,217,728 bytes (128 MiB); an IOException is only logged
        // and no cache is installed.
        try {
            File cacheDir = new File(getApplication().getApplicationContext().getExternalCacheDir
                    (), "http");
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            HttpResponseCache.install(cacheDir, 1024 * 1024 * 128);
        } catch (IOException e) {
            LogUtils.error("XChatApplication", e.getMessage());
        }

        //环境配置
        Env.instance().init();
        //初始化Http请求的配置
        initHttp(BasicConfig.INSTANCE.getAppContext(), UriProvider.JAVA_WEB_URL);
        //debug模式下的调试工具
        initDebugTools();
        //网络状态监听
        ConnectiveChangedReceiver.getInstance().register(getApplication().getApplicationContext());
        //java 层的coreSDK
        CoreManager.init(BasicConfig.INSTANCE.getLogDir().getAbsolutePath());
        //注册所有的core
        CoreRegisterCenter.registerCore();
        // Runs after every core is registered: initial data is loaded and the hall chat room
        // manager is added as a core client.
        com.evdeza.xchat_core.initial.InitModel.init();
        CoreManager.addClient(com.evdeza.xchat_core.manager.HallChatRoomManage.getInstance());
        //提前初始化一些常使用的管理器
        CoreManager.getCore(IRealmCore.class);
        // Getting each core here creates it during startup rather than on first use elsewhere.
        CoreManager.getCore(IUserCore.class);
        CoreManager.getCore(IIMLoginCore.class);
        CoreManager.getCore(IFaceCore.class);
        CoreManager.getCore(IPayCore.class);
        CoreManager.getCore(IIMMessageCore.class);
        CoreManager.getCore(IIMRoomCore.class);
        // These observer registrations come last, after the cores they belong to have been created
        // above.
        LoginSyncDataStatusObserver.getInstance().registerLoginSyncDataStatus(true);
        CoreManager.getCore(ISysMsgCore.class).registSystemMessageObserver(true);
        CoreManager.getCore(IIMLoginCore.class).registAuthServiceObserver(true);
        CoreManager.getCore(INotificationCore.class).observeCustomNotification(true);
    }

}
