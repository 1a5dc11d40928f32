/*
 * Adds nothing to PapaRoomMicView, so a PK seat binds and draws exactly as a normal seat.
 * PkMicroLayoutView converts its MicPositionListener callbacks into the interface below.
 */
package com.evdeza.papa.avroom.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.evdeza.papa.ui.widget.mic.PapaRoomMicView;

/** A seat of a PK room (a normal seat; its team follows from its mic). */
public class PkMicroView extends PapaRoomMicView {

    public PkMicroView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Taps on a PK seat (position: its place in the seat row, micPosition: its mic). */
    public interface MicroItemClickListener {
        /**
         * Called with the seat's micIndex and micPosition, passed on unchanged.
         */
        void onMicroPositionClick(int position, int micPosition);

        void onLockMicroClick(int position, int micPosition);

        void onAvatarClick(int position, int micPosition);
    }
}
