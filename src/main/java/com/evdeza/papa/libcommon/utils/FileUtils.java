/*
 * Appends one UTF-8 line to a file, creating missing parent directories first.
 */
package com.evdeza.papa.libcommon.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Appends the text and a line break to the file, making it (and its directory) when missing.
     */
    public static void write(File file, String text) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // If mkdirs fails, the FileOutputStream below throws IOException instead.
            parent.mkdirs();
        }
        // true opens in append mode; try-with-resources closes the writer even when a write
        // throws.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
            // A null text is written as the four letters "null".
            writer.write(text == null ? "null" : text);
            writer.write('\n');
        }
    }
}
