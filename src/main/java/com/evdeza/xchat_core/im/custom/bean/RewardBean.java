package com.evdeza.xchat_core.im.custom.bean;

/**
 * The data of a room reward answer (RoomRewardResult); nothing in the app reads it yet.
 */
public class RewardBean {
}
