/*
 * A received face throw, read only through getters. resultIndexes holds one index per result and
 * is null if the answer had none.
 */
package com.evdeza.xchat_core.room.face;

import java.util.List;

/**
 * A face a room member threw: who, which face and the results (indexes into the face's
 * pictures).
 */
public class FaceReceiveInfo {
    private long uid;
    private String nick;
    private int faceId;
    private List<Integer> resultIndexes;

    public long getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public int getFaceId() {
        return faceId;
    }

    public List<Integer> getResultIndexes() {
        return resultIndexes;
    }
}
