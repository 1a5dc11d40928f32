/*
 * Has no fields of its own. For a multi-item list adapter it always reports view type
 * TYPE_DEFAULT, which is 0.
 */
package com.evdeza.xchat_core.room.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 轮盘中奖记录
 */
public class WinPrizeRecord implements MultiItemEntity {
    public static final int TYPE_DEFAULT = 0;

    @Override
    public int getItemType() {
        return TYPE_DEFAULT;
    }
}
