/*
 * A public-field bean read straight from the server's JSON; type decides whether text or image is
 * the part to read.
 */
package com.evdeza.xchat_core.bean;

/**
 * One piece of a message the server lays out itself (UnifiedAttachment): type 1 a styled text,
 * type 2 a picture.
 */
public class RoomMessageInfo {
    public int type;
    public Text text;
    public Image image;

    public static class Text {
        /**
         * Hex colour, with or without '#'.
         */
        public String color;
        public String text;
        /**
         * Text size in px.
         */
        public float size;
        /**
         * Font file name under assets/fonts.
         */
        public String font;
    }

    public static class Image {
        public String url;
        /**
         * Width and height in dp.
         */
        public int width;
        public int height;
        /**
         * Gives the JSON field a target; Style itself has no fields.
         */
        public Style style;
    }

    /**
     * The server's layout hints for a picture; the picture is drawn at its width and height
     * whatever they say, so none is read.
     */
    public static class Style {
    }
}
