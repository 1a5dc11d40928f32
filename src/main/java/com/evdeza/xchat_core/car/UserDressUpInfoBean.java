/*
 * Adds two display flags to the decoration record; each setter only turns its flag on, never off,
 * so a cell stays marked once set.
 */
package com.evdeza.xchat_core.car;

import com.evdeza.xchat_core.market.bean.Decoration;

/**
 * A cell of a user's car grid: one of the user's cars, or the leading cell that offers to buy one
 * (own profile) or to give one (others').
 */
public class UserDressUpInfoBean extends Decoration {
    public boolean showBuy;
    public boolean showSend;

    public void setShowBuy() {
        showBuy = true;
    }

    public void setShowSend() {
        showSend = true;
    }
}
