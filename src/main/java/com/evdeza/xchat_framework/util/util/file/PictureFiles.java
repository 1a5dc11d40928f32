/*
 * Builds a picture file's path by name and writes nothing to disk, so writing to it fails until
 * the caller has made the directory.
 */
package com.evdeza.xchat_framework.util.util.file;

import android.content.Context;

import java.io.File;

/**
 * Pictures taken or picked for upload live in a "pictures" directory of the app's external cache
 * (the internal cache when there is no external storage). The caller creates the directory.
 */
public final class PictureFiles {
    private static final String DIR = "pictures";

    private PictureFiles() {
    }

    public static File getFile(Context context, String name) {
        File base = context.getExternalCacheDir();
        // Both bases are the app's own cache directories, so the system may clear pictures kept
        // here.
        if (base == null) {
            base = context.getCacheDir();
        }
        return new File(new File(base, DIR), name);
    }
}
