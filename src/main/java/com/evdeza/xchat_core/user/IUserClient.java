/*
 * Notifications UserCoreImpl sends about profiles and the photo album. The signed-in user's
 * changes come through onCurrentUserInfoUpdate, and onNeedCompleteInfo follows a sign-in whose
 * profile has no nick.
 */
package com.evdeza.xchat_core.user;

import com.evdeza.xchat_core.user.bean.UserInfo;

/**
 * Callbacks of IUserCore, delivered to @CoreClient(coreClientClass = IUserClient.class) methods.
 */
public interface IUserClient {
    void onCurrentUserInfoUpdate(UserInfo userInfo);

    void onCurrentUserInfoUpdateFail(String error);

    void onNeedCompleteInfo();

    void onRequestUserInfo(UserInfo userInfo);

    void onRequestUserInfoUpdate(UserInfo userInfo);

    void onRequestUserInfoUpdateError(String error);

    void onRequestAddPhoto();

    void onRequestDeletePhoto(long id);

    void onRequestPhotoFail(String error);
}
