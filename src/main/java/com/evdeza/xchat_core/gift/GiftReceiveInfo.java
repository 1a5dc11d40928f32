/*
 * Gson fills it from the send answer and writes it back out for the P2P gift message, so its
 * private fields form the wire format; only uid has a getter.
 */
package com.evdeza.xchat_core.gift;

import java.io.Serializable;

/**
 * A gift given (IM message 3, and the server's answer to a send), by the user uid; the other
 * fields travel with the message for its receiver.
 */
public class GiftReceiveInfo implements Serializable {
    private long uid;
    private String nick;
    private long targetUid;
    private int giftId;
    private String giftName;
    private String picUrl;
    private int giftNum;

    public long getUid() {
        return uid;
    }
}
