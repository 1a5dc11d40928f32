/*
 * Wraps a HomeRoom with a view-type code so a multi-type adapter list can mix ranking rows and
 * room rows. obtain builds an item in one call, and an item whose type is never set reports
 * TYPE_RANKING.
 */
package com.evdeza.xchat_core.home.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class RoomListItem implements MultiItemEntity {

    public static final int TYPE_RANKING = 0x01;
    public static final int ITEM_ROOM = 0x02;

    private int mItemType = TYPE_RANKING;
    private HomeRoom homeRoom;

    public static RoomListItem obtain(int itemType, HomeRoom homeRoom) {
        RoomListItem item = new RoomListItem();
        item.setItemType(itemType);
        item.setHomeRoom(homeRoom);
        return item;
    }

    public HomeRoom getHomeRoom() {
        return homeRoom;
    }

    public void setHomeRoom(HomeRoom homeRoom) {
        this.homeRoom = homeRoom;
    }

    @Override
    public int getItemType() {
        return mItemType;
    }

    public void setItemType(int mItemType) {
        this.mItemType = mItemType;
    }
}
