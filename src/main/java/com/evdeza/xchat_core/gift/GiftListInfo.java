/*
 * Wraps the list under the JSON key gift; getGift returns null when the key is absent.
 */
package com.evdeza.xchat_core.gift;

import java.util.List;

/**
 * The server's gift list (gift/list).
 */
public class GiftListInfo {
    private List<GiftInfo> gift;

    public List<GiftInfo> getGift() {
        return gift;
    }
}
