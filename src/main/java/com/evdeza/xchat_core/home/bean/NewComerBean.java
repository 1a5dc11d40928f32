/*
 * A JSON-filled float state whose showStr formats the remaining seconds.
 */
package com.evdeza.xchat_core.home.bean;

import java.util.Locale;

/**
 * The new-comer task float: shown while display is set, with the seconds left of its window.
 */
public class NewComerBean {
    public boolean display;
    public String url;
    public long duration;

    /** The time left as the float shows it, "HH:mm:ss". */
    public String showStr() {
        // Splits the seconds into hours, minutes and seconds; for example 3725 gives 01:02:05, and
        // hours are not capped, so 360000 gives 100:00:00.
        return String.format(Locale.US, "%02d:%02d:%02d", duration / 3600, duration % 3600 / 60, duration % 60);
    }
}
