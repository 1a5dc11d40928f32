/*
 * Plain data for one charge product, with public fields and no checks; chargeTypes holds one
 * ChargeType for each channel the product may be paid with.
 */
package com.evdeza.xchat_core.pay.bean;

import java.util.List;

/**
 * A charge product: the price in yuan, the gold it gives and the channels it can be paid with.
 * isSelected is the list's own highlight flag.
 */
public class ChargeBean {
    public String chargeProdId;
    public String prodName;
    public int money;
    public String prodDesc;
    public List<ChargeType> chargeTypes;
    public boolean isSelected;

    /**
     * Meant for logs: it shows only id, name and money, and leaves out the description, the
     * channels and the selection.
     */
    @Override
    public String toString() {
        return "ChargeBean{chargeProdId=" + chargeProdId + ", prodName=" + prodName + ", money=" + money + "}";
    }

    /**
     * A pay channel: its shown name and its type (alipay, alipay_wap, wx, wx_mini).
     */
    public static class ChargeType {
        public String name;
        public String type;
    }
}
