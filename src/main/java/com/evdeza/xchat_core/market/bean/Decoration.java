/*
 * Server record for one decoration. Its id is what DecorationModel sends as propId, and isSelected
 * and isSend are changed only by the screens.
 */
package com.evdeza.xchat_core.market.bean;

import java.io.Serializable;

/**
 * A decoration (car, head wear, tail light, nameplate) as the server lists it, with the signed-in
 * user's ownership; isSelected and isSend are the screens' own flags.
 */
public class Decoration implements Serializable {
    public int id;
    public String name;
    public String pic;
    public String svgaUrl;
    /** Price in gold for one purchase of {@link #days} days. */
    public int goldNum;
    public int days;
    public String kindName;
    public boolean owned;
    public boolean inUse;
    /** Days left of the user's own one; 0 when expired or not owned. */
    public int remainDays;
    public boolean isShowOnly;
    public boolean isSelected;
    public boolean isSend;

    public boolean isInUse() {
        return inUse;
    }

    public String getDays() {
        // Appends the day unit to the count, e.g. 30 becomes "30天".
        return days + "天";
    }
}
