/*
 * Receives the three kinds of seat tap from PapaRoomMicView, picked by whether the seat is taken,
 * locked or free.
 */
package com.evdeza.papa.ui.widget.mic;

/** Taps on a seat (micIndex: its place in the seat row, micPosition: its mic, -1 the owner's). */
public interface MicPositionListener {
    void onMicroPhoneClick(int micIndex, int micPosition);

    void onMicroLockClick(int micIndex, int micPosition);

    void onAvatarClick(int micIndex, int micPosition);
}
