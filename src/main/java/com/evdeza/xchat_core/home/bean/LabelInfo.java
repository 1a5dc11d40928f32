/*
 * Lombok @Getter gives read access to the JSON-filled id and name.
 */
package com.evdeza.xchat_core.home.bean;

import lombok.Getter;

/**
 * A room category (tab of the room home page).
 */
@Getter
public class LabelInfo {
    private int id;
    private String name;
}
