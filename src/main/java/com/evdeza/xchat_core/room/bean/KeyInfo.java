/*
 * Read-only key counts and prices. With no setters and no constructor arguments, only
 * deserialization can fill the fields.
 */
package com.evdeza.xchat_core.room.bean;

/**
 * Draw keys of the tree: keyNum is the count of the type asked for (water, or the type just bought),
 * diamondsKeyNum the fertiliser count; prices are in gold.
 */
public class KeyInfo {
    private int keyNum;
    private int diamondsKeyNum;
    private int keyPrice;
    private int diamondsKeyPrice;

    public int getKeyNum() {
        return keyNum;
    }

    public int getDiamondsKeyNum() {
        return diamondsKeyNum;
    }

    public int getKeyPrice() {
        return keyPrice;
    }

    public int getDiamondsKeyPrice() {
        return diamondsKeyPrice;
    }
}
