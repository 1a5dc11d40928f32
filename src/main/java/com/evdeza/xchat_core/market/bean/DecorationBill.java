/*
 * Plain record of one row of the prop/bills list; it has no logic.
 */
package com.evdeza.xchat_core.market.bean;

/**
 * One decoration purchase: what, for how much and how long, when, and the other user (the receiver
 * of a gift, or its giver; empty for one's own purchase).
 */
public class DecorationBill {
    public String name;
    public int goldNum;
    public int days;
    public long createTime;
    public String otherNick;
}
