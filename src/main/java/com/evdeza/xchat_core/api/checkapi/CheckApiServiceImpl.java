package com.evdeza.xchat_core.api.checkapi;

import com.evdeza.papa.libcommon.net.http.ServiceCreator;
import com.evdeza.papa.utils.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

public class CheckApiServiceImpl {
    /**
     * Sends a GET request to the given url and discards the body. Only its content type is
     * logged, and nothing reaches the caller.
     */
    public static void getRequest(String url) {
        ServiceCreator.create(CheckApiService.class)
                .executeGet(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        // A null body is skipped instead of being logged.
                        if (responseBody != null) {
                            LogUtils.log("responseBody.contentType()==" + responseBody.contentType());
                        }
                    }
                });
    }
}
