/*
 * Fixed directory names and the emotion-state labels, which are chosen by index. For example,
 * emotionState 1 selects the second label.
 */
package com.evdeza.xchat_core;

/**
 * Directory names (under BasicConfig's root directory) and fixed choices of the app.
 */
public class Constants {
    public static final String LOG_DIR = "logs";
    public static final String CONFIG_DIR = "config";
    public static final String VOICE_DIR = "voice";
    public static final String CACHE_DIR = "cache";

    /** Emotion states; a user's emotionState is an index into this. */
    public static final String[] emotions = {"保密", "单身", "恋爱中", "已婚"};
}
