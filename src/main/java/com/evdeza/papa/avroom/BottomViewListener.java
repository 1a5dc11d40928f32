/*
 * Declares the callbacks of a room's bottom bar, one per button. The mic toggles receive the bar,
 * so the handler can redraw that button.
 */
package com.evdeza.papa.avroom;

import android.widget.ImageView;

import com.evdeza.papa.avroom.widget.BottomView;

/** The taps on a room's bottom bar. */
public interface BottomViewListener {
    void onOpenMicClick(BottomView bottomView);

    void onSendMsgClick();

    void onFaceClick();

    void onSendGiftClick();

    void onRemoteMicClick(BottomView bottomView);

    void onMusicClick(ImageView view);

    void onHatClick();

    void onChatHallSendMessageClick();
}
