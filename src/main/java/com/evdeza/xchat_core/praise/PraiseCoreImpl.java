/*
 * Sends like and unlike requests on an IO thread and turns each answer into exactly one
 * IPraiseCoreClient callback on the main thread, chosen by method name.
 */
package com.evdeza.xchat_core.praise;

import com.evdeza.papa.libcommon.net.http.ServiceCreator;
import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Praise through the server.
 */
public class PraiseCoreImpl implements IPraiseCore {
    /**
     * Sent to the fail callback when the request itself errors, instead of any server text.
     */
    private static final String NETWORK_ERROR = "网络错误,请稍后再试...";

    private PraiseApi api;

    /**
     * Creates the Retrofit service on first use and reuses it afterwards.
     */
    private PraiseApi api() {
        if (api == null) {
            api = ServiceCreator.create(PraiseApi.class);
        }
        return api;
    }

    @Override
    public void praise(long uid) {
        request(api().praise(uid), uid, "onPraise", "onPraiseFail");
    }

    @Override
    public void cancelPraise(long uid) {
        request(api().cancelPraise(uid), uid, "onCancelPraise", "onCancelPraiseFail");
    }

    /**
     * doneMethod and failMethod must be names of IPraiseCoreClient methods: the success callback
     * is passed the uid, the failure callback a String.
     */
    private static void request(Single<ServiceResult<Object>> call, long uid, String doneMethod, String failMethod) {
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((result, error) -> {
                    if (error != null) {
                        CoreManager.notifyClients(IPraiseCoreClient.class, failMethod, NETWORK_ERROR);
                    } else if (result.isSuccess()) {
                        CoreManager.notifyClients(IPraiseCoreClient.class, doneMethod, uid);
                    } else {
                        // A reply that arrives but reports failure passes the server's own message
                        // on.
                        CoreManager.notifyClients(IPraiseCoreClient.class, failMethod, result.getMessage());
                    }
                });
    }
}
