/*
 * A gift record filled from JSON into private fields and exposed read-only. Which fields are set
 * depends on the list the gift came from, and the rest keep their defaults. It is Serializable, so
 * it can travel by Java serialization.
 */
package com.evdeza.xchat_core.gift;

import java.io.Serializable;

/**
 * A gift as the server lists it: in the gift list (price in gold), in the bag (count owned) or
 * inside a gift box (containerId, giftBoxId).
 */
public class GiftInfo implements Serializable {
    private int giftId;
    private String giftName;
    private String picUrl;
    private int goldPrice;
    /**
     * How many the user has in the bag.
     */
    private int count;
    /**
     * Meaningful only for gifts inside a gift box, as is giftBoxId.
     */
    private int containerId;
    private int giftBoxId;

    public int getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getGoldPrice() {
        return goldPrice;
    }

    public int getCount() {
        return count;
    }

    public int getContainerId() {
        return containerId;
    }

    public int getGiftBoxId() {
        return giftBoxId;
    }
}
