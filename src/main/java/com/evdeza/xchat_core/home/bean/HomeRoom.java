/*
 * A room summary that can move between Android components as a Parcelable, with public fields
 * filled from JSON or set directly. The parcel constructor and writeToParcel must keep the same
 * field order, because a Parcel is read back by position, and adding a field means adding it to
 * both. describeContents returns 0 because no file descriptors are written.
 */
package com.evdeza.xchat_core.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A room as the home lists show it; roomUid is the owner's uid, by which the room is entered.
 */
public class HomeRoom implements Parcelable {
    public long roomUid;
    public String title;
    public String desc;
    public String coverUrl;
    public String labelUrl;
    public String nick;
    public int onlineNum;
    public boolean hasPassword;

    public HomeRoom() {
    }

    protected HomeRoom(Parcel in) {
        roomUid = in.readLong();
        title = in.readString();
        desc = in.readString();
        coverUrl = in.readString();
        labelUrl = in.readString();
        nick = in.readString();
        onlineNum = in.readInt();
        // The flag travels as a single byte, 1 for true and 0 for false, matching the write side.
        hasPassword = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(roomUid);
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeString(coverUrl);
        dest.writeString(labelUrl);
        dest.writeString(nick);
        dest.writeInt(onlineNum);
        dest.writeByte((byte) (hasPassword ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up the static field by the name CREATOR to rebuild the object from a Parcel,
     * so renaming it breaks unparceling.
     */
    public static final Creator<HomeRoom> CREATOR = new Creator<HomeRoom>() {
        @Override
        public HomeRoom createFromParcel(Parcel in) {
            return new HomeRoom(in);
        }

        @Override
        public HomeRoom[] newArray(int size) {
            return new HomeRoom[size];
        }
    };

    public long getRoomUid() {
        return roomUid;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getLabelUrl() {
        return labelUrl;
    }

    public String getNick() {
        return nick;
    }
}
