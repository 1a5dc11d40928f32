/*
 * Holds one prize record from opening a box: the prize details, key and prize counts, the user's
 * nick and image URLs, a grade and a creation time.
 */
package com.evdeza.xchat_core.room.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class BoxLuckBean implements MultiItemEntity {

    public static final int TYPE_DEFAULT = 0;

    public String id;
    public String prizeName;
    public String prizeImgUrl;
    public String experUrl;
    public String charmLevelSeq;
    public int prizeNum;
    public int prizeLevel;
    public String url;
    public String nick;
    public String containerName;
    public int keyNum;
    public int platformValue;
    public long createTime;
    public int grade;

    /**
     * Every record returns type 0, so a multi-type list adapter uses one layout for all of them.
     */
    @Override
    public int getItemType() {
        return TYPE_DEFAULT;
    }
}
