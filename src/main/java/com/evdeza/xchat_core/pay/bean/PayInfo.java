/*
 * Public fields and no logic; each holds a value from the server's answer, kept as a string.
 */
package com.evdeza.xchat_core.pay.bean;

/**
 * The WeChat pay request the server prepares for an order; ChargeActivity hands it to the WeChat
 * SDK (or, whole as JSON, to the pay mini program named by original_id).
 */
public class PayInfo {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String paySign;
    public String original_id;
}
