/*
 * Tells the server which decoration the signed-in user puts on, as form field propId posted to
 * prop/use, and answers the updated profile through RxHelper's result handling. The Retrofit
 * service is built on the first call and kept for later ones.
 */
package com.evdeza.xchat_core.market.model;

import com.evdeza.papa.libcommon.net.http.ServiceCreator;
import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_core.utils.net.RxHelper;

import io.reactivex.Single;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Requests of the decoration shop that a screen makes outside the shop's own screens.
 */
public class ShoppingModel {
    private Api api;

    /**
     * Creates the service only when the field is still null, so every later call reuses the same
     * instance.
     */
    private Api api() {
        if (api == null) {
            api = ServiceCreator.create(Api.class);
        }
        return api;
    }

    /**
     * Puts on one of the signed-in user's decorations; answers the user's profile as it now is.
     * Fails with the server's message when the user does not own the decoration.
     */
    public Single<UserInfo> useDecoration(int propId) {
        return api().useDecoration(propId).compose(RxHelper.singleMainResult(true));
    }

    interface Api {
        @FormUrlEncoded
        @POST("prop/use")
        Single<ServiceResult<UserInfo>> useDecoration(@Field("propId") int propId);
    }
}
