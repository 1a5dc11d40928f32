package com.evdeza.papa.avroom.activity;

import android.text.TextUtils;

import com.evdeza.papa.avroom.fragment.InputPwdDialogFragment;
import com.evdeza.xchat_core.room.bean.RoomInfo;

/**
 * Password dialog handler for entering a room. An empty entry only shows a toast; a non-empty one
 * goes to userRoomIn with the uid the user followed in.
 */
class PapaRoomPasswordListener implements InputPwdDialogFragment.OnPasswordInputListener {
    final PapaRoomActivity activity;
    final RoomInfo roomInfo;

    PapaRoomPasswordListener(PapaRoomActivity activity, RoomInfo roomInfo) {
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
