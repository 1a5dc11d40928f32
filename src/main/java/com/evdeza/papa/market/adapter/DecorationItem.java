/*
 * An immutable pairing: both fields are final and set once in the constructor, and
 * DecorationByNewAdapter reads the decoration for each cell.
 */
package com.evdeza.papa.market.adapter;

import com.evdeza.xchat_core.market.bean.Decoration;

/**
 * A cell of a decoration grid: the decoration and the list it is in (5 the shop's, 6 the user's own).
 */
public class DecorationItem {
    public final Decoration decoration;
    public final int decorationType;

    public DecorationItem(Decoration decoration, int decorationType) {
        this.decoration = decoration;
        this.decorationType = decorationType;
    }
}
