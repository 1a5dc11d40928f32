/*
 * Profile service: cached reads return at once and requests answer later through IUserClient,
 * while getUserInfo returns its answer as an RxJava Single instead.
 */
package com.evdeza.xchat_core.user;

import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_framework.coremanager.CoreProxy;

import io.reactivex.Single;

/**
 * Users' profiles from the server, with a cache; results arrive through IUserClient.
 */
public interface IUserCore extends CoreProxy {

    /**
     * The cached profile, or null.
     */
    UserInfo getCacheUserInfoByUid(long uid);

    /**
     * The cached profile, or null; with refresh the server is asked again (onRequestUserInfo).
     */
    UserInfo getCacheUserInfoByUid(long uid, boolean refresh);

    /**
     * The signed-in user's cached profile, or null before it has loaded.
     */
    UserInfo getCacheLoginUserInfo();

    /**
     * onRequestUserInfo, and onCurrentUserInfoUpdate for the signed-in user.
     */
    void requestUserInfo(long uid);

    /**
     * Sends nick, avatar, birthday, description and emotion of the signed-in user:
     * onRequestUserInfoUpdate or onRequestUserInfoUpdateError.
     */
    void requestUpdateUserInfo(UserInfo userInfo);

    /**
     * In UserCoreImpl this fills the cache but notifies no client; the caller reads the answer
     * from the Single.
     */
    Single<UserInfo> getUserInfo(String uid);

    /**
     * Adds an uploaded picture to the signed-in user's album: onRequestAddPhoto or onRequestPhotoFail.
     */
    void requestAddPhoto(String photoUrl);

    /**
     * onRequestDeletePhoto(pid) or onRequestPhotoFail.
     */
    void requestDeletePhoto(long pid);
}
