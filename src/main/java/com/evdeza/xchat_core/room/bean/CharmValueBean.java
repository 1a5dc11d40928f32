/*
 * Server answer about the room charm feature. open is private and read only through isOpen; the
 * other fields are public.
 */
package com.evdeza.xchat_core.room.bean;

/**
 * The room's charm feature: whether it is on, since when (createAt, epoch seconds), its
 * explanation and its grades.
 */
public class CharmValueBean {
    private boolean open;
    public String describe;
    public long createAt;

    public boolean isOpen() {
        return open;
    }

    /**
     * One charm grade: its value range, name and pictures for men and women.
     */
    public static class Grade {
        /**
         * Kept as the text the server sends; it is not parsed into numbers here.
         */
        public String range;
        public String name;
        public String manPicUrl;
        public String femalePicUrl;
    }
}
