/*
 * Checks card numbers with the Luhn sum and flattens names onto one line, cutting nicks to a fixed
 * length.
 */
package com.evdeza.papa.utils;

import android.text.TextUtils;

/**
 * Bank card numbers, and the short forms of names shown in the room.
 */
public final class BankCardUtils {
    /** Longest nick shown in room messages before it is cut. */
    private static final int NICK_MAX = 8;

    private BankCardUtils() {
    }

    /**
     * 13 to 19 digits that pass the Luhn check.
     */
    public static boolean checkBankCard(String cardNum) {
        if (TextUtils.isEmpty(cardNum)) {
            return false;
        }
        // Spaces are stripped first, so the grouped text from the card-number field still passes.
        String digits = cardNum.replace(" ", "");
        if (!digits.matches("\\d{13,19}")) {
            return false;
        }
        int sum = 0;
        boolean doubled = false;
        // Starting from the rightmost digit, every second digit is doubled and reduced by 9 when
        // over 9. For 4111111111111111 this gives 8 + 14 + 8 = 30, a multiple of 10, so the number
        // passes.
        for (int i = digits.length() - 1; i >= 0; i--) {
            int d = digits.charAt(i) - '0';
            if (doubled) {
                d *= 2;
                if (d > 9) {
                    d -= 9;
                }
            }
            sum += d;
            doubled = !doubled;
        }
        return sum % 10 == 0;
    }

    /**
     * A text for one line: null gives "", line breaks become spaces, ends are trimmed.
     */
    public static String format(String text) {
        if (text == null) {
            return "";
        }
        // A line break made of CR, LF, LF between two words becomes a single space.
        return text.replaceAll("[\\r\\n]+", " ").trim();
    }

    /**
     * A nick for one line, cut to 8 characters with "..." after it when longer.
     */
    public static String formatNick(String nick) {
        // The cut applies after format, so a 10-character nick shows as its first 8 characters
        // plus three dots.
        String line = format(nick);
        if (line.length() > NICK_MAX) {
            return line.substring(0, NICK_MAX) + "...";
        }
        return line;
    }
}
