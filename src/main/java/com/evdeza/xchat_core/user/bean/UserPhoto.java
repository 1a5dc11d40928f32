/*
 * A read-only serializable album entry: a numeric photo id and its picture string, exposed through
 * getters.
 */
package com.evdeza.xchat_core.user.bean;

import java.io.Serializable;

/**
 * One photo of a user's album.
 */
public class UserPhoto implements Serializable {
    private long pid;
    private String photoUrl;

    public long getPid() {
        return pid;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }
}
