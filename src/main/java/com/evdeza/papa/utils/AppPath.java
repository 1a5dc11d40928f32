/*
 * Builds the channel file's path under the external storage root once, when the class loads;
 * nothing here creates the folder or the file.
 */
package com.evdeza.papa.utils;

import android.os.Environment;

import java.io.File;

/**
 * Files the app keeps in shared storage.
 */
public final class AppPath {
    /** The channel, written once storage permission is granted. */
    public static final String CHANNEL_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "tangdou" + File.separator + "channel.txt";

    private AppPath() {
    }
}
