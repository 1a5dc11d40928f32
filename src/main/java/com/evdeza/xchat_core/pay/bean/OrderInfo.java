/*
 * A read-only order as the server created it: fields have getters and no setters, so a field the
 * answer lacks stays null, or 0 for status.
 */
package com.evdeza.xchat_core.pay.bean;

/**
 * A charge order. result is the Alipay order string or the Alipay WAP cashier address, payInfo
 * the WeChat request; status is 1 pending (unpaid), 2 paid, 3 failed, 4 timed out.
 */
public class OrderInfo {
    private String orderId;
    private String result;
    private PayInfo payInfo;
    private int status;
    private String url;

    public String getOrderId() {
        return orderId;
    }

    public String getResult() {
        return result;
    }

    public PayInfo getPayInfo() {
        return payInfo;
    }

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }
}
