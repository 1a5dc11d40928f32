/*
 * A face as parsed from the server. The picture list is private and reached by index through
 * getFacePath.
 */
package com.evdeza.xchat_core.room.face;

import java.util.List;

/**
 * A room face (dice, cards ...): its id, its pinyin name and the picture of each result it can
 * show.
 */
public class FaceInfo {
    private int id;
    private String enName;
    private List<String> resultImages;

    public int getId() {
        return id;
    }

    public String getENName() {
        return enName;
    }

    /**
     * The picture of result index, or null when there is none.
     */
    public String getFacePath(int index) {
        // Out-of-range indexes give null instead of throwing: with three pictures, index 3 or -1
        // yields null.
        if (resultImages == null || index < 0 || index >= resultImages.size()) {
            return null;
        }
        return resultImages.get(index);
    }
}
