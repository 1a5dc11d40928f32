/*
 * A fixed pair set once in the constructor; no type value other than 1 is defined here.
 */
package com.evdeza.xchat_core.home.bean;

/** One box banner of a room: its kind (1 gold) and image. */
public class BannerSelectBoxInfo {
    public final int type;
    public final String imageUrl;

    public BannerSelectBoxInfo(int type, String imageUrl) {
        this.type = type;
        this.imageUrl = imageUrl;
    }
}
