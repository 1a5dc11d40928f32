/*
 * Plain holder of the two lists, filled from JSON; a list missing from the answer stays null.
 */
package com.evdeza.xchat_core.home.bean;

import java.util.List;

/**
 * The room home page: its banners and room categories.
 */
public class RoomIndex {
    public List<BannerInfo> banners;
    public List<LabelInfo> labels;
}
