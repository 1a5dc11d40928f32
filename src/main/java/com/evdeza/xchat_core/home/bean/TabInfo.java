/*
 * A fixed id and label pair, both set in the constructor and read through getters.
 */
package com.evdeza.xchat_core.home.bean;

/**
 * One tab of a TabNavigatorAdapter.
 */
public class TabInfo {
    private final int id;
    private final String name;

    public TabInfo(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
