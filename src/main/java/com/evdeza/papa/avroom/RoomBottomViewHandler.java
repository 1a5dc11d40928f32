/*
 * Answers the bottom bar's taps. The two mic buttons flip flags on the voice engine singleton and
 * redraw the button from the new value. The message button opens an input dialog whose text goes
 * to the current chat room, and the gift button posts an app event for whoever shows the gift
 * dialog. The music box is created on the first tap and kept. The owning screen must call onResume
 * and release to keep its volume in step and free it.
 */
package com.evdeza.papa.avroom;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.evdeza.papa.audio.popup.MusicBoxView;
import com.evdeza.papa.avroom.widget.BottomView;
import com.evdeza.papa.ui.widget.InputMessageDialog;
import com.evdeza.papa.utils.ToastUtils;
import com.evdeza.xchat_core.config.AppEventBusBean;
import com.evdeza.xchat_core.manager.AvRoomDataManager;
import com.evdeza.xchat_core.manager.IMNetEaseManager;
import com.evdeza.xchat_core.manager.RtcEngineManager;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import org.greenrobot.eventbus.EventBus;

import java.util.Collections;

/**
 * The normal room's bottom bar: own mic and the others' voices (the voice engine's states), chat
 * text to the room, the gift dialog and the music box. The face, hat and hall icons are not shown.
 */
public class RoomBottomViewHandler implements BottomViewListener {
    protected final Activity activity;
    /**
     * Null until the music button is first tapped; onResume and release skip it until then.
     */
    private MusicBoxView musicBoxView;

    public RoomBottomViewHandler(Activity activity, Fragment fragment) {
        this.activity = activity;
    }

    @Override
    public void onOpenMicClick(BottomView bottomView) {
        RtcEngineManager engine = RtcEngineManager.get();
        // The flag is flipped first and the button is then set from it, which keeps the two in
        // step: muted means the mic button shows closed.
        engine.isMute = !engine.isMute;
        bottomView.setMicBtnOpen(!engine.isMute);
    }

    @Override
    public void onSendMsgClick() {
        InputMessageDialog dialog = new InputMessageDialog(activity, "发送");
        dialog.setOnInputListener(this::sendText);
        dialog.show();
    }

    /** To the room's other members; shown in the own list once the IM service took it. */
    private void sendText(String text) {
        RoomInfo room = AvRoomDataManager.get().mCurrentRoomInfo;
        // Blank or whitespace-only text, or no current room, sends nothing and shows no error.
        if (TextUtils.isEmpty(text.trim()) || room == null) {
            return;
        }
        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomTextMessage(String.valueOf(room.getRoomId()), text);
        NIMClient.getService(ChatRoomService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                // Added to the local list only on success, so a failed message never appears
                // there.
                IMNetEaseManager.get().addMessagesImmediately(Collections.singletonList(message));
            }

            @Override
            public void onFailed(int code) {
                ToastUtils.show("发送失败");
            }

            @Override
            public void onException(Throwable exception) {
                ToastUtils.show("发送失败");
            }
        });
    }

    @Override
    public void onFaceClick() {
    }

    @Override
    public void onSendGiftClick() {
        // Posts an event under this key instead of opening the dialog itself; with no subscriber,
        // the tap does nothing.
        EventBus.getDefault().post(new AppEventBusBean("tag_room_ranking_jump_into_gift_bus_key", null));
    }

    @Override
    public void onRemoteMicClick(BottomView bottomView) {
        RtcEngineManager engine = RtcEngineManager.get();
        // The others are audible while setRemoteMuteOpen gets true.
        engine.isRemoteMute = !engine.isRemoteMute;
        bottomView.setRemoteMuteOpen(!engine.isRemoteMute);
    }

    @Override
    public void onMusicClick(ImageView view) {
        if (musicBoxView == null) {
            musicBoxView = new MusicBoxView(activity);
        }
        // Every tap hands the current icon to the same box, so one instance serves the whole
        // screen.
        musicBoxView.setRotatingView(view);
    }

    @Override
    public void onHatClick() {
    }

    @Override
    public void onChatHallSendMessageClick() {
    }

    public void onResume() {
        if (musicBoxView != null) {
            musicBoxView.syncVolumeProgress();
        }
    }

    public void release() {
        if (musicBoxView != null) {
            musicBoxView.release();
        }
    }
}
