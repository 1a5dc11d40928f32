/*
 * Sends the signed-in user's setting changes to the server, one form request per method, and hands
 * each answer to the caller's HttpCallback. Every public method builds its request through the
 * nested Retrofit interface, passing pay passwords through des first. It then starts the request
 * through run, which moves the work to the I/O pool and the answer to the main thread. The
 * returned Disposable lets the caller drop an answer it no longer wants.
 */
package com.evdeza.xchat_core.setting;

import com.evdeza.papa.libcommon.callback.HttpCallback;
import com.evdeza.papa.libcommon.net.http.ServiceCreator;
import com.evdeza.papa.utils.DesUtils;
import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.bean.setting.YouthModelBean;
import com.evdeza.xchat_core.manager.BaseMvpModel;
import com.evdeza.xchat_core.user.bean.UserInfo;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The settings requests of the signed-in user: passwords, feedback, the personal blacklist and
 * youth mode. Pay passwords travel DES and Base64 encoded. Answers arrive on the main thread.
 */
public class SettingModel {
    /**
     * Built when the class loads; callers reach it through get().
     */
    private static final SettingModel INSTANCE = new SettingModel();

    public static SettingModel get() {
        return INSTANCE;
    }

    /**
     * Subscribes on the I/O scheduler and observes on the main thread, then hands the stream and
     * callback to BaseMvpModel.canCancleExecute, whose Disposable goes back to the caller.
     */
    private static <T> Disposable run(Observable<ServiceResult<T>> request, HttpCallback<T> callback) {
        return BaseMvpModel.canCancleExecute(request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), callback);
    }

    /**
     * Asks ServiceCreator for the interface on every call; unlike CodeModel, nothing is kept in a
     * field.
     */
    private static Api api() {
        return ServiceCreator.create(Api.class);
    }

    /** "" when the text cannot be encoded; the server then refuses it. */
    private static String des(String password) {
        // Catching every exception means the request still goes out instead of the call throwing
        // to the caller.
        try {
            return DesUtils.encrypt(password);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The login password pair goes out as given; only the pay password methods pass through des.
     */
    public Disposable modifyPassword(String oldPwd, String newPwd, HttpCallback<String> callback) {
        return run(api().modifyPassword(oldPwd, newPwd), callback);
    }

    public Disposable setPayPassword(String password, HttpCallback<String> callback) {
        return run(api().setPayPassword(des(password)), callback);
    }

    public Disposable modifyPayPassword(String oldPwd, String newPwd, HttpCallback<String> callback) {
        // Old and new pay passwords are both encoded, so the server receives them in the same form
        // that setPayPassword sends.
        return run(api().modifyPayPassword(des(oldPwd), des(newPwd)), callback);
    }

    /**
     * Phone and SMS code go as typed; only the new pay password is encoded.
     */
    public Disposable resetPayPassword(String phone, String code, String newPwd, HttpCallback<String> callback) {
        return run(api().resetPayPassword(phone, code, des(newPwd)), callback);
    }

    public Disposable commitFeedback(String content, String contact, HttpCallback<String> callback) {
        return run(api().commitFeedback(content, contact), callback);
    }

    public Disposable getBlackList(HttpCallback<List<UserInfo>> callback) {
        return run(api().getBlackList(), callback);
    }

    public Disposable removeBlack(long targetUid, HttpCallback<String> callback) {
        return run(api().removeBlack(targetUid), callback);
    }

    /** Opening sets the 4-digit password; closing needs it. Answers the new setting. */
    public Disposable setYouthModel(boolean open, String password, HttpCallback<YouthModelBean> callback) {
        // The youth mode password goes as given, without des.
        return run(api().setYouthModel(open, password), callback);
    }

    interface Api {
        @FormUrlEncoded
        @POST("acc/pwd/modify")
        Observable<ServiceResult<String>> modifyPassword(@Field("oldPwd") String oldPwd, @Field("newPwd") String newPwd);

        @FormUrlEncoded
        @POST("pay/pwd/set")
        Observable<ServiceResult<String>> setPayPassword(@Field("paymentPwd") String password);

        @FormUrlEncoded
        @POST("pay/pwd/modify")
        Observable<ServiceResult<String>> modifyPayPassword(@Field("oldPwd") String oldPwd, @Field("newPwd") String newPwd);

        @FormUrlEncoded
        @POST("pay/pwd/reset")
        Observable<ServiceResult<String>> resetPayPassword(@Field("phone") String phone, @Field("code") String code,
                                                           @Field("newPwd") String newPwd);

        @FormUrlEncoded
        @POST("feedback/commit")
        Observable<ServiceResult<String>> commitFeedback(@Field("content") String content, @Field("contact") String contact);

        @GET("user/black/list")
        Observable<ServiceResult<List<UserInfo>>> getBlackList();

        @FormUrlEncoded
        @POST("user/black/remove")
        Observable<ServiceResult<String>> removeBlack(@Field("targetUid") long targetUid);

        @FormUrlEncoded
        @POST("youth/set")
        Observable<ServiceResult<YouthModelBean>> setYouthModel(@Field("open") boolean open, @Field("password") String password);
    }
}
