package com.evdeza.xchat_core.gift;

import java.io.Serializable;

/**
 * A gift given in a room (IM message 3), by the user uid.
 */
public class GiftReceiveInfo implements Serializable {
    private long uid;

    public long getUid() {
        return uid;
    }
}
