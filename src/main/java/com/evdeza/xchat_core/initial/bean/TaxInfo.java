/*
 * A read-only bean: tips has no setter, so only deserialisation fills it.
 */
package com.evdeza.xchat_core.initial.bean;

/**
 * The withdrawal terms the server publishes; the withdraw screen shows the tips.
 */
public class TaxInfo {
    private String tips;

    public String getTips() {
        return tips;
    }
}
