/*
 * Lombok's @Getter generates read access for all three private fields, which JSON parsing fills.
 */
package com.evdeza.xchat_core.home.bean;

import lombok.Getter;

/**
 * A home banner: its picture and where a tap goes (skipType, see BannerJumpHandler; skipUri).
 */
@Getter
public class BannerInfo {
    private String bannerPic;
    private int skipType;
    private String skipUri;
}
