/*
 * Fills RoomHostActivity's hooks for a PK room. Fetching, entering, leaving and the manager list
 * all go to the bound PkRoomPresenter, the three listeners are their PK variants, and a
 * PKRoomFragment fills the room container. The presenter comes from the PresenterBinding
 * annotation and is fetched with getMvpPresenter on each call.
 */
package com.evdeza.papa.avroom.activity;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.evdeza.papa.avroom.fragment.InputPwdDialogFragment;
import com.evdeza.papa.avroom.fragment.PKRoomFragment;
import com.evdeza.papa.common.widget.dialog.ConfirmDialog;
import com.evdeza.papa.libcommon.base.annotation.PresenterBinding;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_core.room.presenter.PkRoomPresenter;
import com.evdeza.xchat_core.room.view.IPkRoomView;
import com.opensource.svgaplayer.SVGAParser;

/** A PK voice room (PKRoomFragment): two teams on its mics. */
@PresenterBinding(PkRoomPresenter.class)
public class PKRoomActivity extends RoomHostActivity<IPkRoomView, PkRoomPresenter> implements IPkRoomView {

    /**
     * Starts through the shared helper with followUid 0, so entering reports no followed user.
     */
    public static void start(Activity activity, long uid, String backPic, RoomInfo roomInfo, long pkRoomId) {
        start(activity, PKRoomActivity.class, uid, roomInfo, 0);
    }

    @Override
    void requestRoomInfo(String roomUid) {
        getMvpPresenter().requestRoomInfoFromService(roomUid);
    }

    @Override
    void userRoomIn(RoomInfo info, String password) {
        // followUid is read from the intent in onCreate; it is 0 when the room was opened without
        // following anyone.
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
        return new PkRoomPasswordListener(this, info);
    }

    @Override
    SVGAParser.ParseCompletion backgroundCallback() {
        return new PkRoomSvgaCallback(this);
    }

    @Override
    ConfirmDialog.ChargeDialogListener chargeListener() {
        return new PkRoomChargeListener(this);
    }

    @Override
    Fragment roomFragment(long roomId) {
        return PKRoomFragment.newInstance(roomId, false);
    }
}
