/*
 * Writes a zip archive of one file or of a directory tree. zip() opens the output and hands each
 * top-level item to add(). add() recurses into directories, joins entry names with "/" and copies
 * file bytes in 8 KB chunks. Any IOException gives null and removes the partial output.
 */
package com.evdeza.papa.libcommon.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ZipUtils {

    private ZipUtils() {
    }

    /**
     * Zips a file, or a directory with everything under it (paths relative to it), into destFile.
     *
     * @return the zip's path, or null when the source is missing or writing failed
     */
    public static String zip(String srcPath, String destFile) {
        File src = new File(srcPath);
        // A missing source returns null before any output file or directory is created.
        if (!src.exists()) {
            return null;
        }
        File dest = new File(destFile);
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(dest))) {
            if (src.isDirectory()) {
                // listFiles() is null for an unreadable directory, which then yields an empty
                // archive.
                File[] children = src.listFiles();
                if (children != null) {
                    for (File child : children) {
                        // The directory's own name is left out, so zipping "logs" that holds
                        // "a.txt" gives the entry "a.txt", not "logs/a.txt".
                        add(out, child, child.getName(), dest);
                    }
                }
            } else {
                add(out, src, src.getName(), dest);
            }
        } catch (IOException e) {
            // The partial archive is removed before null is reported.
            dest.delete();
            return null;
        }
        return dest.getAbsolutePath();
    }

    private static void add(ZipOutputStream out, File file, String name, File dest) throws IOException {
        // Skips the archive itself when destFile lies inside the source, so it is not read while
        // being written.
        if (file.getAbsoluteFile().equals(dest.getAbsoluteFile())) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            // An empty or unreadable directory is stored as a single entry ending in "/", so it
            // survives the round trip.
            if (children == null || children.length == 0) {
                out.putNextEntry(new ZipEntry(name + "/"));
                out.closeEntry();
                return;
            }
            for (File child : children) {
                add(out, child, name + "/" + child.getName(), dest);
            }
            return;
        }
        out.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of file, which stops the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        out.closeEntry();
    }
}
