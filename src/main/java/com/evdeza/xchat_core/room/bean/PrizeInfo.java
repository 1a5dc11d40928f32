/*
 * Describes one prize: name, level, two value fields, image, count, creation time and key count,
 * with getters and setters. Level checks put prizes in tiers 1, 2, 3, or 4 and above. The item
 * type is always 0.
 */
package com.evdeza.xchat_core.room.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class PrizeInfo implements MultiItemEntity {

    public static final int TYPE_DEFAULT = 0;

    private String prizeName;
    private int prizeLevel;
    private int actualValue;
    /**
     * Text here while actualValue is an int, so callers must parse it to get a number.
     */
    private String platformValue;
    private String prizeImgUrl;
    private int prizeNum;
    /**
     * Kept as a string, unlike the long in BoxLuckBean, so no time formatting happens here.
     */
    private String createTime;
    private int keyNum;

    @Override
    public int getItemType() {
        return TYPE_DEFAULT;
    }

    /**
     * Leaves every field at its default for setters to fill in.
     */
    public PrizeInfo() {
    }

    public boolean isFirstGift(){
        return prizeLevel==1;
    }

    public boolean isSecondGift(){
        return prizeLevel==2;
    }

    public boolean isMiddleGift(){
        return prizeLevel==3;
    }

    /**
     * Covers every level from 4 up, so a level 7 prize counts as senior; a level of 0 or below
     * matches none of the four checks.
     */
    public boolean isSeniorGift(){
        return prizeLevel>=4;
    }

    /**
     * Sets only the image and the level; name, counts and values stay at their defaults, which is
     * enough for the tier checks and showing the image.
     */
    public PrizeInfo(String prizeImgUrl, int prizeLevel) {
        this.prizeImgUrl = prizeImgUrl;
        this.prizeLevel = prizeLevel;
    }


    public String getPrizeName() {
        return prizeName;
    }

    public void setPrizeName(String prizeName) {
        this.prizeName = prizeName;
    }

    public int getPrizeLevel() {
        return prizeLevel;
    }

    public void setPrizeLevel(int prizeLevel) {
        this.prizeLevel = prizeLevel;
    }

    public int getActualValue() {
        return actualValue;
    }

    public void setActualValue(int actualValue) {
        this.actualValue = actualValue;
    }

    public String getPlatformValue() {
        return platformValue;
    }

    public void setPlatformValue(String platformValue) {
        this.platformValue = platformValue;
    }

    public String getPrizeImgUrl() {
        return prizeImgUrl;
    }

    public void setPrizeImgUrl(String prizeImgUrl) {
        this.prizeImgUrl = prizeImgUrl;
    }

    public int getPrizeNum() {
        return prizeNum;
    }

    public void setPrizeNum(int prizeNum) {
        this.prizeNum = prizeNum;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getKeyNum() {
        return keyNum;
    }

    public void setKeyNum(int keyNum) {
        this.keyNum = keyNum;
    }
}
