/* Stand-in for the NetEase NIM UI kit (not served here): string helpers. */
package com.netease.nim.uikit.common.util.string;

public final class StringUtil {

    private StringUtil() {
    }

    /**
     * True for null, "" and text of blanks only.
     */
    public static boolean isEmpty(String input) {
        return input == null || input.trim().isEmpty();
    }
}
