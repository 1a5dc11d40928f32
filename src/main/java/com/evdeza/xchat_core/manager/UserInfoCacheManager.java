/*
 * Keeps user profiles in a concurrent map keyed by the uid as a String. Fetches from UserApi write
 * into it on success, both the batch read and the background refresh. A pending set stops
 * duplicate background refreshes for the same uid. Readers get null for any uid that has not been
 * fetched or put.
 */
package com.evdeza.xchat_core.manager;

import android.util.Log;

import com.evdeza.papa.libcommon.net.http.ServiceCreator;
import com.evdeza.xchat_core.user.UserApi;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_core.utils.net.RxHelper;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;
import io.reactivex.Single;

/**
 * Profiles of other users (chat senders, room members) fetched from the server's user/get and
 * kept by uid, so that message rows can be drawn from memory.
 */
public class UserInfoCacheManager {
    private static final String TAG = "UserInfoCacheManager";
    private static final UserInfoCacheManager INSTANCE = new UserInfoCacheManager();

    /**
     * Entries are only added or replaced; nothing in this class removes one.
     */
    private final Map<String, UserInfo> cache = new ConcurrentHashMap<>();
    /** Uids whose refresh is on its way, so that rows drawn meanwhile don't ask again. */
    private final Set<String> pending = ConcurrentHashMap.newKeySet();
    private UserApi api;

    private UserInfoCacheManager() {
    }

    public static UserInfoCacheManager getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so that concurrent first callers share one api instance.
     */
    private synchronized UserApi api() {
        if (api == null) {
            api = ServiceCreator.create(UserApi.class);
        }
        return api;
    }

    public boolean isContainsKey(String uid) {
        // The null check comes first because ConcurrentHashMap rejects null keys.
        return uid != null && cache.containsKey(uid);
    }

    public UserInfo getHttpCacheUserInfo(String uid) {
        return uid == null ? null : cache.get(uid);
    }

    public void updateUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            cache.put(String.valueOf(userInfo.getUid()), userInfo);
        }
    }

    /**
     * Fetches the users one by one and caches each; the profiles come in the order asked. Every
     * user is asked for even when one fails, and then the first failure is reported.
     */
    public Single<List<UserInfo>> requestUsersInfo(List<String> uids) {
        // concatMapSingleDelayError runs one request at a time in list order. When any request
        // fails, toList emits the error instead of a list. The profiles that did arrive are
        // already cached by fetch(). An empty list gives an empty result.
        return Observable.fromIterable(uids)
                .concatMapSingleDelayError(this::fetch)
                .toList();
    }

    /**
     * Fetches the user again in the background; the cache holds the new profile afterwards.
     */
    public void requestUpdateUserInfo(String uid) {
        // add() returns false for a uid already pending, so only the first of several calls makes
        // a request.
        if (uid == null || !pending.add(uid)) {
            return;
        }
        fetch(uid).subscribe((info, error) -> {
            // The uid is removed on success and on failure, so a uid whose fetch failed can be
            // asked for again.
            pending.remove(uid);
            if (error != null) {
                Log.w(TAG, "user " + uid + ": " + error.getMessage());
            }
        });
    }

    private Single<UserInfo> fetch(String uid) {
        return api().getUserInfo(uid)
                .compose(RxHelper.singleMainResult(true))
                .doOnSuccess(this::updateUserInfo);
    }
}
