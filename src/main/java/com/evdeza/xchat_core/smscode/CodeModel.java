/*
 * Asks the server to text a verification code to a phone and returns the answer as an RxJava
 * Single. The service interface is created on first use and kept for later calls.
 */
package com.evdeza.xchat_core.smscode;

import com.evdeza.papa.libcommon.net.http.ServiceCreator;
import com.evdeza.xchat_core.bean.response.ServiceResult;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * SMS verification codes. The server sends a code of a type (5: binding a bank card) to a phone
 * and later checks it with the request it guards.
 */
public class CodeModel {
    private static final CodeModel INSTANCE = new CodeModel();

    private Api api;

    private CodeModel() {
    }

    public static CodeModel get() {
        return INSTANCE;
    }

    private Api api() {
        if (api == null) {
            api = ServiceCreator.create(Api.class);
        }
        return api;
    }

    /**
     * Answers on the main thread with the server's message once the code is sent, or fails with
     * the server's message.
     */
    public Single<String> sendCode(String phone, int type) {
        // flatMap turns the server's envelope into the result. A success yields its message, with
        // null becoming "" because a Single cannot carry null; a refusal becomes an error carrying
        // the server's message. For example, success with message "sent" gives "sent", and success
        // with no message gives "".
        return api().sendCode(phone, type)
                .subscribeOn(Schedulers.io())
                .flatMap(result -> result.isSuccess()
                        ? Single.just(result.getMessage() == null ? "" : result.getMessage())
                        : Single.<String>error(new Exception(result.getMessage())))
                .observeOn(AndroidSchedulers.mainThread());
    }

    interface Api {
        @FormUrlEncoded
        @POST("acc/sms")
        Single<ServiceResult<Object>> sendCode(@Field("phone") String phone, @Field("type") int type);
    }
}
