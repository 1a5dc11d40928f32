/*
 * A serializable set of decoration values kept in public fields. Nameplates are an array, and the
 * three chat bubble strings are separate fields. The short taillight flag can also be read through
 * a getter.
 */
package com.evdeza.xchat_core.user.bean;

import java.io.Serializable;

/**
 * The decorations a user wears: nameplates, taillight, chat bubble and text colour.
 */
public class PropInfoBean implements Serializable {
    public String[] nameplateUrl;
    public String taillightUrl;
    /**
     * This defaults to false when the value was never filled in.
     */
    public boolean shortTailLight;
    public String bubbleAndroid;
    public String bubbleAndroidx2;
    public String bubbleAndroidx3;
    public String color;

    public boolean isShortTailLight() {
        return shortTailLight;
    }
}
