/*
 * Holds one recommendation group (a type code, icon, title, tag id and a list of HomeRoom
 * entries). It can be passed between Android components as a Parcelable or serialized through
 * Serializable, and Lombok generates its accessors, equals and toString.
 */
package com.evdeza.xchat_core.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class RecommendInfo implements Parcelable, Serializable {

    private int type = 0;
    private String icon;
    private String title;
    private String tagId;
    private List<HomeRoom> roomList;

    public RecommendInfo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: an int, two strings, then
     * the typed room list. Changing one side without the other shifts every later read.
     */
    protected RecommendInfo(Parcel in) {
        type = in.readInt();
        icon = in.readString();
        title = in.readString();
        roomList = in.createTypedArrayList(HomeRoom.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(icon);
        dest.writeString(title);
        dest.writeTypedList(roomList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RecommendInfo> CREATOR = new Creator<RecommendInfo>() {
        @Override
        public RecommendInfo createFromParcel(Parcel in) {
            return new RecommendInfo(in);
        }

        @Override
        public RecommendInfo[] newArray(int size) {
            return new RecommendInfo[size];
        }
    };
}
