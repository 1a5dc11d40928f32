/*
 * Holds the string keys under which the photo list screen's intent extras are stored and read
 * back.
 */
package com.evdeza.papa;

/**
 * Intent keys of the photo list screen (PhotoListActivity).
 */
public class Constants {
    public static final String PHOTO_SHOW_STATE = "photo_show_state";
    public static final String PHOTO_DEFAULT_ITEM = "photo_default_item";
    public static final String PHOTO_LIST_DATA = "photo_list_data";
}
