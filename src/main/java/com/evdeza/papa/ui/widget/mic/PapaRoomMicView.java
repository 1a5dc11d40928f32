/*
 * Inflates one seat layout and shows a room queue entry in it. Its mic position is worked out from
 * the view id on each use, so the view must carry one of the ids in IDS. bind stores the entry for
 * click handling and draws it, clear resets to an empty seat, and a tap on the seat area goes to
 * the listener by seat state.
 */
package com.evdeza.papa.ui.widget.mic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdeza.papa.utils.image.ImageLoader;
import com.evdeza.xchat_core.bean.RoomQueueInfo;
import com.evdeza.xchat_core.manager.AvRoomDataManager;
import com.feiyou666.tangdou.R;

/**
 * One seat of a room: its user's avatar and nick, or an empty / locked seat, and a mute mark. Its
 * mic position comes from its id (mic_owner -1, mic_show_first 0 ... mic_show_eighth 7).
 */
public class PapaRoomMicView extends LinearLayout {
    private static final int[] IDS = {R.id.mic_owner, R.id.mic_show_first, R.id.mic_show_second, R.id.mic_show_third,
            R.id.mic_show_fourth, R.id.mic_show_fifth, R.id.mic_show_sixth, R.id.mic_show_seventh, R.id.mic_show_eighth};
    private final ImageView avatarView;
    private final ImageView muteView;
    private final TextView nickView;
    private RoomQueueInfo queueInfo;
    private MicPositionListener listener;

    public PapaRoomMicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(android.view.Gravity.CENTER_HORIZONTAL);
        inflate(context, R.layout.layout_papa_room_mic, this);
        avatarView = findViewById(R.id.iv_mic_avatar);
        muteView = findViewById(R.id.iv_mic_mute);
        nickView = findViewById(R.id.tv_mic_nick);
        findViewById(R.id.micro_layout).setOnClickListener(v -> onSeatClick());
        // The View constructor has already read the id from attrs, so the empty-seat label here
        // matches the id.
        clear();
    }

    private int micPosition() {
        for (int i = 0; i < IDS.length; i++) {
            if (IDS[i] == getId()) {
                // The owner id is first, so its index 0 maps to -1; mic_show_third at index 3 maps
                // to mic position 2 and the label "3号麦".
                return i - 1;
            }
        }
        // An id not in IDS is treated like the owner's seat.
        return -1;
    }

    private void onSeatClick() {
        if (listener == null) {
            return;
        }
        int position = micPosition();
        // A seated user wins over a lock, and a seat with no entry counts as free; micIndex is
        // position + 1, so the owner seat reports index 0.
        if (queueInfo != null && queueInfo.userInfoBean != null) {
            listener.onAvatarClick(position + 1, position);
        } else if (queueInfo != null && queueInfo.mRoomMicInfo.isMicLock()) {
            listener.onMicroLockClick(position + 1, position);
        } else {
            listener.onMicroPhoneClick(position + 1, position);
        }
    }

    public void setOnMicroItemClickListener(MicPositionListener listener) {
        this.listener = listener;
    }

    public boolean isOwnerMic() {
        return getId() == R.id.mic_owner;
    }

    /** Shows the seat as the room's data now holds it (userId: who the caller expects on it). */
    public void updateUser(String userId) {
        // Reads this seat's entry from AvRoomDataManager by the view's own mic position and
        // rebinds it.
        bind(AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(micPosition()), micPosition());
    }

    public void bind(RoomQueueInfo queueInfo, int micPosition) {
        this.queueInfo = queueInfo;
        if (queueInfo == null) {
            clear();
            return;
        }
        boolean taken = queueInfo.userInfoBean != null;
        if (taken) {
            ImageLoader.loadAvatar(queueInfo.userInfoBean.avatar, avatarView);
            nickView.setText(queueInfo.userInfoBean.nickName);
        } else {
            // A free seat shows the lock or the empty icon and a numbered label, so mic position 0
            // reads "1号麦".
            avatarView.setImageResource(queueInfo.mRoomMicInfo.isMicLock() ? R.drawable.icon_room_mic_lock : R.drawable.icon_room_mic_empty);
            nickView.setText(isOwnerMic() ? "房主" : (micPosition + 1) + "号麦");
        }
        // The mute mark follows the mic info of every non-null entry, taken or free.
        muteView.setVisibility(queueInfo.mRoomMicInfo.isMicMute() ? VISIBLE : GONE);
    }

    public void clear() {
        queueInfo = null;
        avatarView.setImageResource(R.drawable.icon_room_mic_empty);
        nickView.setText(isOwnerMic() ? "房主" : (micPosition() + 1) + "号麦");
        muteView.setVisibility(GONE);
    }
}
