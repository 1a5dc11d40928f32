/*
 * Bottom bar of a room screen: it inflates layout_bottom_view into itself, registers itself as the
 * click handler for eight controls, and forwards each click to the one BottomViewListener set
 * through setBottomViewListener. The other public methods only change the visibility, images or
 * clickability of those same views. Every constructor runs initViews, so the view fields are set
 * before any public method can run, and clicks that arrive before a listener is set are dropped.
 */
package com.evdeza.papa.avroom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.feiyou666.tangdou.R;
import com.evdeza.papa.avroom.BottomViewListener;

public class BottomView extends RelativeLayout implements View.OnClickListener {

    private ImageView micIcon;
    private ImageView faceIcon;
    private ImageView giftIcon;
    private ImageView remoteMicIcon;
    private ImageView musicFlagIcon;
    private ImageView hatIcon;
    private ImageView redPointIcon;
    private TextView sendMsgText;
    private BottomViewListener listener;
    private ImageView sendMessageIcon;

    public BottomView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.layout_bottom_view, this);
        micIcon = findViewById(R.id.icon_room_open_mic);
        sendMsgText = findViewById(R.id.room_send_msg);
        faceIcon = findViewById(R.id.icon_room_face);
        giftIcon = findViewById(R.id.icon_room_send_gift);
        remoteMicIcon = findViewById(R.id.icon_room_open_remote_mic);
        musicFlagIcon = findViewById(R.id.icon_music_flag);
        hatIcon = findViewById(R.id.iv_hat_enter);
        redPointIcon = findViewById(R.id.iv_red_point);
        sendMessageIcon = findViewById(R.id.icon_chat_hall_send_message);

        micIcon.setOnClickListener(this);
        sendMsgText.setOnClickListener(this);
        faceIcon.setOnClickListener(this);
        giftIcon.setOnClickListener(this);
        remoteMicIcon.setOnClickListener(this);
        musicFlagIcon.setOnClickListener(this);
        hatIcon.setOnClickListener(this);
        sendMessageIcon.setOnClickListener(this);
        // This undoes the mic listener registered just above: the mic starts unclickable and shows
        // the closed-mic icon until setMicBtnEnable(true) is called.
        setMicBtnEnable(false);
        setMicBtnOpen(false);
    }

    /**
     * Only the face, mic and music icons are hidden, while the gift, message, remote-mic and hat
     * icons stay. Mic visibility is also set by showOnMicState and showOffMicState, so the last of
     * these calls wins.
     */
    public void hideIcons() {
        faceIcon.setVisibility(GONE);
        micIcon.setVisibility(GONE);
        musicFlagIcon.setVisibility(GONE);
    }

    public void showIcons() {
        faceIcon.setVisibility(VISIBLE);
        micIcon.setVisibility(VISIBLE);
        musicFlagIcon.setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // Clicks are dispatched by view id. The mic and remote-mic callbacks receive this
        // BottomView, the music callback receives the music icon, and the rest get no arguments.
        switch (view.getId()) {
            case R.id.icon_room_open_mic:
                if (listener != null) {
                    listener.onOpenMicClick(this);
                }
                break;
            case R.id.room_send_msg:
                if (listener != null) {
                    listener.onSendMsgClick();
                }
                break;
            case R.id.icon_room_face:
                if (listener != null) {
                    listener.onFaceClick();
                }
                break;
            case R.id.icon_room_send_gift:
                if (listener != null) {
                    listener.onSendGiftClick();
                }
                break;
            case R.id.icon_room_open_remote_mic:
                if (listener != null) {
                    listener.onRemoteMicClick(this);
                }
                break;
            case R.id.icon_music_flag:
                if (listener != null) {
                    listener.onMusicClick(musicFlagIcon);
                }
                break;
            case R.id.iv_hat_enter:
                if (listener != null) {
                    listener.onHatClick();
                }
                break;
            case R.id.icon_chat_hall_send_message:
                if (listener != null) {
                    listener.onChatHallSendMessageClick();
                }
                break;
        }

    }

    public void setBottomViewListener(BottomViewListener listener) {
        this.listener = listener;
    }

    public void setHatVisible(boolean visible) {
        if (this.hatIcon != null) {
            this.hatIcon.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * Disabling removes the listener as well as clickability, so a mic click never reaches
     * onClick. Enabling registers this view again.
     */
    public void setMicBtnEnable(boolean enable) {
        if (enable) {
            micIcon.setClickable(true);
            micIcon.setOnClickListener(this);
        } else {
            micIcon.setClickable(false);
            micIcon.setOnClickListener(null);
        }
    }

    public void setMicBtnOpen(boolean isOpen) {
        if (isOpen) {
            micIcon.setImageResource(R.drawable.icon_room_open_mic);
        } else {
            micIcon.setImageResource(R.drawable.icon_room_close_mic);
        }
    }

    /**
     * When isOpen is true the icon_remote_mute_close image is used, and when it is false
     * icon_remote_mute_open is used.
     */
    public void setRemoteMuteOpen(boolean isOpen) {
        if (isOpen) {
            remoteMicIcon.setImageResource(R.drawable.icon_remote_mute_close);
        } else {
            remoteMicIcon.setImageResource(R.drawable.icon_remote_mute_open);
        }
    }

    /** On a mic the user has their own mic button; off the mics not. */
    public void showOnMicState() {
        micIcon.setVisibility(VISIBLE);
    }

    public void showOffMicState() {
        micIcon.setVisibility(GONE);
    }

    /**
     * Only visibility is set here, because the red point has no click listener.
     */
    public void setRedPoint(boolean isShow) {
        redPointIcon.setVisibility(isShow ? VISIBLE : GONE);
    }

    public BottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }
}
