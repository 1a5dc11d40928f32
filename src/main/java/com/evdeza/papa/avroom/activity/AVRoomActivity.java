/*
 * Runs the normal room flow inherited from PapaRoomActivity, but checks each room it reaches and
 * hands PK rooms to PKRoomActivity. The check runs at both points where a room is first shown:
 * when the room info arrives, and when the already-current room is reopened. It also supplies its
 * own three listener classes.
 */
package com.evdeza.papa.avroom.activity;

import android.content.Context;

import com.evdeza.papa.avroom.fragment.InputPwdDialogFragment;
import com.evdeza.papa.common.widget.dialog.ConfirmDialog;
import com.evdeza.xchat_core.manager.AvRoomDataManager;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_core.room.view.IAvRoomView;
import com.opensource.svgaplayer.SVGAParser;

/** A room opened by its owner's uid: a normal room is shown here, a PK room in PKRoomActivity. */
public class AVRoomActivity extends PapaRoomActivity implements IAvRoomView {

    public static void start(Context context, long roomUid) {
        start(context, AVRoomActivity.class, roomUid, null, 0);
    }

    /** Into the room of roomUid following the user followUid. */
    public static void startFollowUser(Context context, long roomUid, long followUid) {
        start(context, AVRoomActivity.class, roomUid, null, followUid);
    }

    private boolean toPkRoom(RoomInfo info) {
        // Either flag sends the room to the PK screen: the room is a PK room, or infinitePkSwitch
        // is set.
        if (!info.isPkRoom() && !info.infinitePkSwitch) {
            return false;
        }
        PKRoomActivity.start(this, info.getUid(), info.getBackPic(), info, 0);
        // This screen finishes after starting the PK one, so back does not return here, and the
        // caller skips the normal path.
        finish();
        return true;
    }

    @Override
    public void requestRoomInfoSuccessView(RoomInfo info) {
        if (!toPkRoom(info)) {
            super.requestRoomInfoSuccessView(info);
        }
    }

    @Override
    void showRoom() {
        if (!toPkRoom(AvRoomDataManager.get().mCurrentRoomInfo)) {
            super.showRoom();
        }
    }

    @Override
    InputPwdDialogFragment.OnPasswordInputListener passwordListener(RoomInfo info) {
        return new AvRoomPasswordListener(this, info);
    }

    @Override
    SVGAParser.ParseCompletion backgroundCallback() {
        return new AvRoomSvgaCallback(this);
    }

    @Override
    ConfirmDialog.ChargeDialogListener chargeListener() {
        return new AvRoomChargeListener(this);
    }
}
