/*
 * Read-only JSON-filled record; a level matches by giftId or by range, for example minGold 100 and
 * maxGold 999 cover a send of 500 gold.
 */
package com.evdeza.xchat_core.gift;

/**
 * A notify level (2 and up let the sender add a message): for the gift giftId, or for a send
 * whose total gold is within [minGold, maxGold].
 */
public class GiftNotifyInfo {
    private int giftId;
    private int notifyLevelId;
    private long minGold;
    private long maxGold;

    public int getGiftId() {
        return giftId;
    }

    public int getNotifyLevelId() {
        return notifyLevelId;
    }

    public long getMinGold() {
        return minGold;
    }

    public long getMaxGold() {
        return maxGold;
    }
}
