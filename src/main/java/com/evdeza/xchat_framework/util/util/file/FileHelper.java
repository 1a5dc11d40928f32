/*
 * Resolves a named file in the app's internal cache directory and makes the directory first if it
 * is missing; the file itself is never created.
 */
package com.evdeza.xchat_framework.util.util.file;

import android.content.Context;

import java.io.File;

/**
 * Files the app makes for itself (log archives and the like), kept in its own cache directory.
 */
public final class FileHelper {

    private FileHelper() {
    }

    public static File getFile(Context context, String name) {
        File dir = context.getCacheDir();
        dir.mkdirs();
        return new File(dir, name);
    }
}
