/*
 * Keeps a uid-to-profile cache and fills it from every successful fetch or update before listeners
 * hear of it. Requests run on the I/O pool and answer on the main thread, and results go out as
 * IUserClient notifications through CoreManager. The constructor registers it as a client so auth
 * events reach it: sign-in loads the signed-in profile and sign-out empties the cache.
 */
package com.evdeza.xchat_core.user;

import android.text.TextUtils;
import android.util.Log;

import com.evdeza.papa.libcommon.net.http.ServiceCreator;
import com.evdeza.xchat_core.auth.AccountInfo;
import com.evdeza.xchat_core.auth.IAuthClient;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_framework.coremanager.CoreClient;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Fetches profiles from the server and caches them by uid. Loads the signed-in user's profile
 * after each sign-in.
 */
public class UserCoreImpl implements IUserCore {
    private static final String TAG = "UserCoreImpl";
    /**
     * Shown for any failure that is not a server refusal, such as no connection or an unreadable
     * answer.
     */
    private static final String NETWORK_ERROR = "网络错误,请稍后再试...";

    /**
     * Concurrent because entries are written on I/O threads and read from the main thread. unwrap
     * guarantees no null value, which this map would reject.
     */
    private final Map<Long, UserInfo> cache = new ConcurrentHashMap<>();
    private UserApi api;

    public UserCoreImpl() {
        CoreManager.addClient(this);
    }

    private UserApi api() {
        if (api == null) {
            api = ServiceCreator.create(UserApi.class);
        }
        return api;
    }

    private static long currentUid() {
        return CoreManager.getCore(IAuthCore.class).getCurrentUid();
    }

    @CoreClient(coreClientClass = IAuthClient.class)
    public void onLogin(AccountInfo accountInfo) {
        // A failure here is reported as onCurrentUserInfoUpdateFail, unlike requestUserInfo, which
        // only logs.
        fetch(String.valueOf(currentUid())).subscribe((info, error) -> {
            if (error != null) {
                CoreManager.notifyClients(IUserClient.class, "onCurrentUserInfoUpdateFail", message(error));
                return;
            }
            CoreManager.notifyClients(IUserClient.class, "onCurrentUserInfoUpdate", info);
            // A null or empty nick also sends onNeedCompleteInfo, after the update notice.
            if (TextUtils.isEmpty(info.getNick())) {
                CoreManager.notifyClients(IUserClient.class, "onNeedCompleteInfo");
            }
        });
    }

    @CoreClient(coreClientClass = IAuthClient.class)
    public void onLogout() {
        // After sign-out no earlier profile, including the signed-in one, is served from the
        // cache.
        cache.clear();
    }

    /**
     * The bound phone is part of the profile.
     */
    @CoreClient(coreClientClass = IAuthClient.class)
    public void onBinderPhone() {
        requestUserInfo(currentUid());
    }

    @Override
    public UserInfo getCacheUserInfoByUid(long uid) {
        return cache.get(uid);
    }

    @Override
    public UserInfo getCacheUserInfoByUid(long uid, boolean refresh) {
        // The cached value is read before the refresh starts. A refreshing caller therefore gets
        // the old profile now and the new one later through onRequestUserInfo.
        UserInfo info = cache.get(uid);
        if (refresh) {
            requestUserInfo(uid);
        }
        return info;
    }

    @Override
    public UserInfo getCacheLoginUserInfo() {
        return cache.get(currentUid());
    }

    @Override
    public void requestUserInfo(long uid) {
        // Failures are only logged, so listeners hear nothing when a fetch fails.
        fetch(String.valueOf(uid)).subscribe((info, error) -> {
            if (error != null) {
                Log.w(TAG, "user " + uid + ": " + message(error));
                return;
            }
            CoreManager.notifyClients(IUserClient.class, "onRequestUserInfo", info);
            // The signed-in user's own profile also goes out as onCurrentUserInfoUpdate.
            if (info.getUid() == currentUid()) {
                CoreManager.notifyClients(IUserClient.class, "onCurrentUserInfoUpdate", info);
            }
        });
    }

    @Override
    public void requestUpdateUserInfo(UserInfo userInfo) {
        // The cache is written in doOnSuccess on the I/O thread, so it already holds the new
        // profile when listeners are told. emotion is a primitive and is sent every time, unlike
        // the other fields.
        Single<UserInfo> request = api().updateUserInfo(userInfo.getNick(), userInfo.getAvatar(),
                userInfo.getBirthStr(), userInfo.getUserDesc(), userInfo.getEmotionState())
                .map(UserCoreImpl::unwrap)
                .doOnSuccess(info -> cache.put(info.getUid(), info));
        onMain(request).subscribe((info, error) -> {
            if (error != null) {
                CoreManager.notifyClients(IUserClient.class, "onRequestUserInfoUpdateError", message(error));
                return;
            }
            CoreManager.notifyClients(IUserClient.class, "onRequestUserInfoUpdate", info);
            CoreManager.notifyClients(IUserClient.class, "onCurrentUserInfoUpdate", info);
        });
    }

    @Override
    public void requestAddPhoto(String photoUrl) {
        onPhotoResult(api().addPhoto(photoUrl), "onRequestAddPhoto");
    }

    @Override
    public void requestDeletePhoto(long pid) {
        onPhotoResult(api().deletePhoto(pid), "onRequestDeletePhoto", pid);
    }

    /**
     * args become the done method's arguments: none for adding, the pid for deleting. A transport
     * error gives the network message, and a refusal gives the server's own message.
     */
    private void onPhotoResult(Single<ServiceResult<Object>> request, String doneMethod, Object... args) {
        onMain(request).subscribe((result, error) -> {
            if (error != null || !result.isSuccess()) {
                CoreManager.notifyClients(IUserClient.class, "onRequestPhotoFail",
                        error != null ? NETWORK_ERROR : result.getMessage());
            } else {
                CoreManager.notifyClients(IUserClient.class, doneMethod, args);
            }
        });
    }

    @Override
    public Single<UserInfo> getUserInfo(String uid) {
        return fetch(uid);
    }

    /**
     * Shared by sign-in, requestUserInfo and getUserInfo. unwrap turns a refusal or missing data
     * into RefusedException, so the cache never receives a bad entry.
     */
    private Single<UserInfo> fetch(String uid) {
        return onMain(api().getUserInfo(uid)
                .map(UserCoreImpl::unwrap)
                .doOnSuccess(info -> cache.put(info.getUid(), info)));
    }

    /**
     * Subscribing on io and observing on main keeps the network work off the UI thread and
     * delivers every answer on it.
     */
    private static <T> Single<T> onMain(Single<T> request) {
        return request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private static UserInfo unwrap(ServiceResult<UserInfo> result) {
        if (!result.isSuccess() || result.getData() == null) {
            throw new RefusedException(result.getMessage());
        }
        return result.getData();
    }

    private static String message(Throwable error) {
        // Only RefusedException carries text meant for the user; anything else becomes
        // NETWORK_ERROR.
        return error instanceof RefusedException ? error.getMessage() : NETWORK_ERROR;
    }

    /**
     * The server answered with a failure envelope.
     */
    private static class RefusedException extends RuntimeException {
        RefusedException(String message) {
            super(message);
        }
    }
}
