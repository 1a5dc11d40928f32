/*
 * Holds a start flag, a remaining time and a progress value, with no logic.
 */
package com.evdeza.xchat_core.room.bean;

/**
 * 种花开关
 */
public class PlantSwitchBean {
    public boolean isStart;
    public long remaining;//剩余时间
    public int progress;//进度条
}
