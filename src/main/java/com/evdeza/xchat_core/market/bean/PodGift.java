/*
 * Plain record of one entry in the prop/pod/gifts answer.
 */
package com.evdeza.xchat_core.market.bean;

/**
 * A gift of the pod-gift grid.
 */
public class PodGift {
    public int id;
    public String name;
    public String pic;
    public int goldNum;
}
