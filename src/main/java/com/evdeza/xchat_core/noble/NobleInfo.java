/*
 * Carries only the badge of a noble rank, with a getter and no setter.
 */
package com.evdeza.xchat_core.noble;

import java.io.Serializable;

/**
 * A user's noble rank and its badge image.
 */
public class NobleInfo implements Serializable {
    private String badge;

    public String getBadge() {
        return badge;
    }
}
