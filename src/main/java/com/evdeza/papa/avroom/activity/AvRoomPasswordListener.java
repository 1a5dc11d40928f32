package com.evdeza.papa.avroom.activity;

import android.text.TextUtils;

import com.evdeza.papa.avroom.fragment.InputPwdDialogFragment;
import com.evdeza.xchat_core.room.bean.RoomInfo;

/**
 * Password dialog handler for entering a room. An empty entry only shows a toast; a non-empty one
 * is passed to userRoomIn with the uid the user followed in.
 */
class AvRoomPasswordListener implements InputPwdDialogFragment.OnPasswordInputListener {
    final AVRoomActivity activity;
    final RoomInfo roomInfo;

    AvRoomPasswordListener(AVRoomActivity activity, RoomInfo roomInfo) {
        this.activity = activity;
        this.roomInfo = roomInfo;
    }

    @Override
    public void onPasswordInput(String password) {
        if (TextUtils.isEmpty(password)) {
            activity.toast("请输入房间密码");
        } else {
            activity.getMvpPresenter().userRoomIn(roomInfo, password, activity.followUid);
        }
    }

    /**
     * Cancelling leaves the room screen as well, because the room cannot be entered without the
     * password.
     */
    @Override
    public void onCancel() {
        activity.inputPwdDialog.dismiss();
        activity.finish();
    }
}
