/*
 * Keeps a single private instance that listens for sign-in through CoreManager and refetches on
 * each one; init registers it and runs the first fetch. Each fetch runs on the io scheduler and
 * saves its result on the main thread.
 */
package com.evdeza.xchat_core.initial;

import com.evdeza.papa.libcommon.net.http.ServiceCreator;
import com.evdeza.xchat_core.DemoCache;
import com.evdeza.xchat_core.auth.AccountInfo;
import com.evdeza.xchat_core.auth.IAuthClient;
import com.evdeza.xchat_core.bean.response.result.InitResult;
import com.evdeza.xchat_framework.coremanager.CoreClient;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.GET;

/**
 * The server's start-up configuration (web pages, contact), kept by DemoCache: fetched when the
 * app starts and again on every sign-in. A failure keeps what was cached before.
 */
public final class InitModel {
    private static final InitModel INSTANCE = new InitModel();

    private InitModel() {
    }

    /** Called once the cores are registered (CoreManager.init drops earlier listeners). */
    public static void init() {
        // Registration comes first so that a sign-in after init is seen, and the fetch then covers
        // app start.
        CoreManager.addClient(INSTANCE);
        INSTANCE.fetch();
    }

    @CoreClient(coreClientClass = IAuthClient.class)
    public void onLogin(AccountInfo accountInfo) {
        fetch();
    }

    private void fetch() {
        ServiceCreator.create(Api.class).getInitInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Only a successful result that carries data replaces the cache. An
                    // unsuccessful answer, or one with null data, leaves the cache as it was.
                    if (result.isSuccess() && result.getData() != null) {
                        DemoCache.saveInitInfo(result.getData());
                    }
                }, error -> {
                });
    }

    interface Api {
        /**
         * Retrofit resolves this relative path against the base address that ServiceCreator's
         * client uses.
         */
        @GET("client/init")
        Observable<InitResult> getInitInfo();
    }
}
