/*
 * Two yes-or-no lookups backed by different services. Follow status comes from the shared
 * ApiManage service, and praise status from the Retrofit interface declared here. Both go through
 * onMain, which narrows the Observable to a Single and sets the threads.
 */
package com.evdeza.xchat_core.follow;

import com.evdeza.papa.libcommon.net.http.ServiceCreator;
import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.bean.response.ServiceResult;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Whether one user follows (or praised) another, answered on the main thread.
 */
public class FollowModel {
    private static final FollowModel INSTANCE = new FollowModel();

    interface Api {
        @GET("praise/isPraised")
        Observable<ServiceResult<Boolean>> isPraised(@Query("uid") long uid, @Query("praisedUid") long praisedUid);
    }

    public static FollowModel get() {
        return INSTANCE;
    }

    public Single<ServiceResult<Boolean>> isFollowed(long uid, long targetUid) {
        return onMain(ApiManage.getServiceInstance().isFollow(String.valueOf(uid), String.valueOf(targetUid)));
    }

    public Single<ServiceResult<Boolean>> isPraised(long uid, long targetUid) {
        // ServiceCreator runs again on every call, because nothing caches the proxy here.
        return onMain(ServiceCreator.create(Api.class).isPraised(uid, targetUid));
    }

    private static Single<ServiceResult<Boolean>> onMain(Observable<ServiceResult<Boolean>> request) {
        // singleOrError fails if the Observable completes without an item or emits more than one;
        // the request runs on io and the answer arrives on the main thread.
        return request.singleOrError().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
