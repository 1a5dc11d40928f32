/*
 * Reuses the receiver row for one PK team, colouring nicks by team and returning the raw
 * selection. clearSelection empties it and rebinds the rows so none stays highlighted.
 */
package com.evdeza.papa.ui.widget.adapter;

import android.content.Context;

import com.evdeza.papa.ui.widget.GiftAvatarAdapter;
import com.evdeza.xchat_core.room.queue.bean.MicMemberInfo;

/**
 * The receivers of one PK team (1 red, 2 blue) in the PK gift dialog; getSelectedMember is null
 * while nobody of the team is selected.
 */
public class GiftAvatarByPkAdapter extends GiftAvatarAdapter {
    private final int team;

    public GiftAvatarByPkAdapter(Context context, int team) {
        super(context);
        this.team = team;
    }

    @Override
    public MicMemberInfo getSelectedMember() {
        return selected;
    }

    public void setOnItemSelectListener(GiftAvatarListener listener) {
        setListener(listener);
    }

    public void clearSelection() {
        setSelectedMember(null);
    }

    @Override
    protected int nickColor() {
        // Team 1 gets the red colour; every other value gets blue.
        return team == 1 ? 0xFFFF5068 : 0xFF4A90E2;
    }
}
