/*
 * Describes one top message (id, title, image, tip category, parameter, time) together with the
 * adapter view type, which is fixed when it is constructed. Lombok generates accessors, equals and
 * toString, and the static constants are not part of the serialized state.
 */
package com.evdeza.xchat_core.home.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

import lombok.Data;

@Data
public class TopMessage implements Serializable, MultiItemEntity {

    public static final transient int TYPE_LAYOUT_1 = 0;

    public static final transient int TIP_TYPE_ABOUT_ME = 1; //与我相关
    public static final transient int TIP_TYPE_NEW = 2; //new
    public static final transient int TIP_TYPE_MONSTER = 3; //怪兽

    private String id;
    private String title;
    private String img;
    private int tipType;
    private int paramType;
    private String param;
    private long time;
    private int itemType;

    public TopMessage(int itemType){
        this.itemType = itemType;
    }
}
