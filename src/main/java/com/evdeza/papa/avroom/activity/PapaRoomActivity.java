/*
 * Fills RoomHostActivity's hooks for a normal room. Fetching, entering, leaving and loading
 * managers are delegated to the PapaRoomPresenter bound by PresenterBinding. The password,
 * background and top-up listeners are the Papa variants, and a PapaRoomFragment fills the room
 * container. AVRoomActivity extends this class and overrides the listener factories and the points
 * where a room is shown.
 */
package com.evdeza.papa.avroom.activity;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.evdeza.papa.avroom.fragment.InputPwdDialogFragment;
import com.evdeza.papa.avroom.fragment.PapaRoomFragment;
import com.evdeza.papa.common.widget.dialog.ConfirmDialog;
import com.evdeza.papa.libcommon.base.annotation.PresenterBinding;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_core.room.presenter.PapaRoomPresenter;
import com.evdeza.xchat_core.room.view.IPapaRoomView;
import com.opensource.svgaplayer.SVGAParser;

/** A normal voice room (PapaRoomFragment). */
@PresenterBinding(PapaRoomPresenter.class)
public class PapaRoomActivity extends RoomHostActivity<IPapaRoomView, PapaRoomPresenter> implements IPapaRoomView {

    public static void start(Activity activity, long uid, String backPic, RoomInfo roomInfo, long pkRoomId) {
        // Uses the shared start helper with followUid fixed at 0. AVRoomActivity.startFollowUser
        // is the path that passes a real value.
        start(activity, PapaRoomActivity.class, uid, roomInfo, 0);
    }

    @Override
    void requestRoomInfo(String roomUid) {
        getMvpPresenter().requestRoomInfoFromService(roomUid);
    }

    @Override
    void userRoomIn(RoomInfo info, String password) {
        getMvpPresenter().userRoomIn(info, password, followUid);
    }

    @Override
    void leaveRoom() {
        getMvpPresenter().exitRoom();
    }

    @Override
    void loadManagers() {
        // Runs after a successful entry and before the room fragment is added (see
        // enterRoomSuccess).
        getMvpPresenter().getNormalChatMember();
    }

    @Override
    InputPwdDialogFragment.OnPasswordInputListener passwordListener(RoomInfo info) {
        return new PapaRoomPasswordListener(this, info);
    }

    @Override
    SVGAParser.ParseCompletion backgroundCallback() {
        return new PapaRoomSvgaCallback(this);
    }

    @Override
    ConfirmDialog.ChargeDialogListener chargeListener() {
        return new PapaRoomChargeListener(this);
    }

    @Override
    Fragment roomFragment(long roomId) {
        return PapaRoomFragment.newInstance(roomId, false);
    }
}
