/*
 * Filled from the box configuration answer of Api.getStarBoxConfig.
 */
package com.evdeza.xchat_core.room.bean;

/** Star box settings: buy missing keys without asking, and the buy-key web page (path on the server). */
public class StarBoxConfigBean {
    public boolean autoBuyKey;
    public String buyKeyToH5;
}
