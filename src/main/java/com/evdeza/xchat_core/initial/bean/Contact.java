/*
 * A plain bean for the customer-service contact, with two string handles that are each null until
 * set or filled by deserialisation.
 */
package com.evdeza.xchat_core.initial.bean;

/**
 * The customer-service contact.
 */
public class Contact {
    private String wechat;
    private String qq;

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }
}
