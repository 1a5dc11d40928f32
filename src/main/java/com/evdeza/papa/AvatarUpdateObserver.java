/*
 * Handles the result of a user-info request. When the returned user has a non-empty avatar, it
 * passes that avatar to the owning main activity to show with an animation. A null user or an
 * empty avatar is ignored, and so is a failed request.
 */
package com.evdeza.papa;

import android.text.TextUtils;

import com.evdeza.xchat_core.OldHttpObserver;
import com.evdeza.xchat_core.bean.response.RequestError;
import com.evdeza.xchat_core.user.bean.UserInfo;

class AvatarUpdateObserver extends OldHttpObserver<UserInfo> {

    final OriginalMainActivity activity;

    AvatarUpdateObserver(OriginalMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(UserInfo info) {
        if (info != null) {
            if (!TextUtils.isEmpty(info.getAvatar())) {
                activity.showAvatarAnimated(info.getAvatar());
            }
        }
    }

    @Override
    public void onFail(RequestError error) {

    }
}
