/*
 * Binds nine PkMicroView seats to AvRoomDataManager's mic queue and sums each team's charm from
 * CharmValueManager. Seat index i shows mic i - 1, so the owner seat at index 0 asks for mic -1.
 * refreshMicList rebinds every seat and then recomputes both totals. Seat clicks pass from
 * MicPositionListener to the PK listener interface. The two avatar lists come from the same scan
 * of mics 0-7.
 */
package com.evdeza.papa.avroom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdeza.papa.ui.widget.mic.MicPositionListener;
import com.evdeza.xchat_core.bean.RoomQueueInfo;
import com.evdeza.xchat_core.bean.response.RoomCharmResponse;
import com.evdeza.xchat_core.manager.AvRoomDataManager;
import com.evdeza.xchat_core.manager.CharmValueManager;
import com.feiyou666.tangdou.R;

import java.util.ArrayList;
import java.util.List;

/** The PK room's seats: the owner's, the red team's (mics 0-3) and the blue team's (4-7), with each team's charm. */
public class PkMicroLayoutView extends LinearLayout {
    /**
     * Index 0 is the owner; indexes 1-8 hold mics 0-7, in the order of the ids array below.
     */
    private final PkMicroView[] seats = new PkMicroView[9];
    private final TextView redCharm;
    private final TextView blueCharm;

    public PkMicroLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.layout_pk_mic_all, this);
        // The order of this array sets each seat's index, and through index - 1 the mic it binds.
        int[] ids = {R.id.mic_owner, R.id.mic_show_first, R.id.mic_show_second, R.id.mic_show_third, R.id.mic_show_fourth,
                R.id.mic_show_fifth, R.id.mic_show_sixth, R.id.mic_show_seventh, R.id.mic_show_eighth};
        for (int i = 0; i < ids.length; i++) {
            seats[i] = findViewById(ids[i]);
        }
        redCharm = findViewById(R.id.tv_red_charm);
        blueCharm = findViewById(R.id.tv_blue_charm);
    }

    public void refreshMicList() {
        for (int i = 0; i < seats.length; i++) {
            notifyItemChanged(i);
        }
        refreshCharmValue();
    }

    /** The seat at index (its mic is index - 1). */
    public void notifyItemChanged(int index) {
        // Indexes outside 0-8, for example -1 or 9, are ignored.
        if (index >= 0 && index < seats.length) {
            // Seat index 3 binds mic 2; index 0 binds mic -1, the owner.
            seats[index].bind(AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(index - 1), index - 1);
        }
    }

    public void refreshCharmValue() {
        // Indexed by getPkRoomTeamType: 1 is red and 2 is blue, and slot 0 collects members of
        // type 0 but is never shown. A type outside 0-2 would index past the array.
        long[] charm = new long[3];
        // Only mics 0-7 are summed, so the owner's charm never counts toward a team.
        for (int position = 0; position < 8; position++) {
            RoomQueueInfo queueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(position);
            if (queueInfo != null && queueInfo.userInfoBean != null) {
                RoomCharmResponse value = CharmValueManager.getInstance().getCharmValue(queueInfo.userInfoBean.userId);
                // A member with no charm entry adds 0. For example, red members with 120 and 30
                // give a red total of 150.
                charm[queueInfo.getPkRoomTeamType()] += value == null ? 0 : value.charisma;
            }
        }
        redCharm.setText("红队 " + charm[1]);
        blueCharm.setText("蓝队 " + charm[2]);
    }

    public void release() {
        for (PkMicroView seat : seats) {
            seat.clear();
        }
    }

    public void setOnMicroItemClickListener(PkMicroView.MicroItemClickListener listener) {
        for (PkMicroView seat : seats) {
            // Each seat gets its own wrapper that passes micIndex and micPosition to the PK
            // listener unchanged.
            seat.setOnMicroItemClickListener(new MicPositionListener() {
                @Override
                public void onMicroPhoneClick(int micIndex, int micPosition) {
                    listener.onMicroPositionClick(micIndex, micPosition);
                }

                @Override
                public void onMicroLockClick(int micIndex, int micPosition) {
                    listener.onLockMicroClick(micIndex, micPosition);
                }

                @Override
                public void onAvatarClick(int micIndex, int micPosition) {
                    listener.onAvatarClick(micIndex, micPosition);
                }
            });
        }
    }

    public void setRoomRankingOnClick(View.OnClickListener listener) {
        findViewById(R.id.layout_billboard).setOnClickListener(listener);
    }

    public List<String> getRedTeamAvatar() {
        return teamAvatars(1);
    }

    public List<String> getBlueTeamAvatar() {
        return teamAvatars(2);
    }

    /**
     * Team 1 is red and team 2 is blue; avatars are listed in mic order and empty seats are
     * skipped.
     */
    private List<String> teamAvatars(int team) {
        List<String> avatars = new ArrayList<>();
        for (int position = 0; position < 8; position++) {
            RoomQueueInfo queueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(position);
            if (queueInfo != null && queueInfo.userInfoBean != null && queueInfo.getPkRoomTeamType() == team) {
                avatars.add(queueInfo.userInfoBean.avatar);
            }
        }
        return avatars;
    }
}
