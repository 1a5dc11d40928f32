/*
 * Wraps each shop request in run(): the request runs on the io scheduler, its result is observed
 * on the main thread, and it goes to BaseMvpModel.canCancleExecute with the caller's HttpCallback.
 * The Retrofit interface Api is rebuilt through ServiceCreator on each call. Paged lists always
 * ask for PAGE_SIZE rows, and the caller supplies the page.
 */
package com.evdeza.xchat_core.market.model;

import com.evdeza.papa.libcommon.callback.HttpCallback;
import com.evdeza.papa.libcommon.net.http.ServiceCreator;
import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.manager.BaseMvpModel;
import com.evdeza.xchat_core.market.bean.Decoration;
import com.evdeza.xchat_core.market.bean.DecorationBill;
import com.evdeza.xchat_core.market.bean.PodGift;
import com.evdeza.xchat_core.user.bean.UserInfo;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The decoration shop's requests; each reports to an HttpCallback on the main thread.
 */
public final class DecorationModel {
    /** Rows of one page of the paged lists. */
    public static final int PAGE_SIZE = 10;

    private DecorationModel() {
    }

    /** kind car / headwear / taillight / nameplate, or null for all; type 5 the shop's, 6 the user's own. */
    public static void list(String kind, int type, HttpCallback<List<Decoration>> callback) {
        // Retrofit leaves out a null @Query, so a null kind sends no kind parameter at all.
        run(api().list(kind, type), callback);
    }

    /** Buys (renews) the decoration for the signed-in user, or gives it when targetUid is not null. */
    public static void buy(int propId, Long targetUid, HttpCallback<Decoration> callback) {
        // Retrofit leaves out a null @Field, so the request has no targetUid when buying for
        // oneself.
        run(api().buy(propId, targetUid), callback);
    }

    /** Puts the decoration on (use) or takes it off; answers the user's profile. */
    public static void use(int propId, boolean use, HttpCallback<UserInfo> callback) {
        // Putting on and taking off are two separate endpoints with the same answer type.
        run(use ? api().use(propId) : api().unuse(propId), callback);
    }

    /** type 0 the user's purchases, 1 the decorations others gave the user. */
    public static void bills(int type, int page, HttpCallback<List<DecorationBill>> callback) {
        run(api().bills(type, page, PAGE_SIZE), callback);
    }

    public static void podGifts(HttpCallback<List<PodGift>> callback) {
        run(api().podGifts(), callback);
    }

    /** type 0 the user's fans, 1 the users the user follows, 2 users found by the keyword. */
    public static void users(int type, int page, String keyword, HttpCallback<List<UserInfo>> callback) {
        Api api = api();
        // Any type other than 0 or 1 searches, e.g. 5 calls search(); the keyword is sent to every
        // endpoint.
        run(type == 0 ? api.fans(page, PAGE_SIZE, keyword) : type == 1 ? api.following(page, PAGE_SIZE, keyword)
                : api.search(page, PAGE_SIZE, keyword), callback);
    }

    private static <T> void run(Observable<ServiceResult<T>> request, HttpCallback<T> callback) {
        // The scheduler order here means the network call runs off the main thread and the
        // callback runs on it.
        BaseMvpModel.canCancleExecute(request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), callback);
    }

    private static Api api() {
        return ServiceCreator.create(Api.class);
    }

    /**
     * Package-private; Retrofit builds it from the annotations, and the paths are relative to
     * ServiceCreator's base URL.
     */
    interface Api {
        @GET("prop/list")
        Observable<ServiceResult<List<Decoration>>> list(@Query("kind") String kind, @Query("type") int type);

        @FormUrlEncoded
        @POST("prop/buy")
        Observable<ServiceResult<Decoration>> buy(@Field("propId") int propId, @Field("targetUid") Long targetUid);

        @FormUrlEncoded
        @POST("prop/use")
        Observable<ServiceResult<UserInfo>> use(@Field("propId") int propId);

        @FormUrlEncoded
        @POST("prop/unuse")
        Observable<ServiceResult<UserInfo>> unuse(@Field("propId") int propId);

        @GET("prop/bills")
        Observable<ServiceResult<List<DecorationBill>>> bills(@Query("type") int type, @Query("page") int page,
                                                              @Query("pageSize") int pageSize);

        @GET("prop/pod/gifts")
        Observable<ServiceResult<List<PodGift>>> podGifts();

        @GET("fans/fanslist")
        Observable<ServiceResult<List<UserInfo>>> fans(@Query("page") int page, @Query("pageSize") int pageSize,
                                                       @Query("keyword") String keyword);

        @GET("fans/following")
        Observable<ServiceResult<List<UserInfo>>> following(@Query("page") int page, @Query("pageSize") int pageSize,
                                                            @Query("keyword") String keyword);

        @GET("search/user")
        Observable<ServiceResult<List<UserInfo>>> search(@Query("page") int page, @Query("pageSize") int pageSize,
                                                         @Query("keyword") String keyword);
    }
}
