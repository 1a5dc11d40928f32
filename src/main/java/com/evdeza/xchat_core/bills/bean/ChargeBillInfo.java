/*
 * Plain JSON-filled record; money and goldNum are doubles, so fractional amounts survive parsing.
 */
package com.evdeza.xchat_core.bills.bean;

/**
 * One charge record: a paid charge order, its product, the yuan paid, the gold it gave and when.
 */
public class ChargeBillInfo {
    public String orderId;
    public String prodName;
    public double money;
    public double goldNum;
    public String payChannel;
    public long paidTime;
}
