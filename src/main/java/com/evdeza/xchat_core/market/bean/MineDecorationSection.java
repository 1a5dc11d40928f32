/*
 * Exactly one of title and decoration is non-null, set by whichever constructor ran, so an adapter
 * can tell header rows from item rows by which field is set.
 */
package com.evdeza.xchat_core.market.bean;

/**
 * A row of the owned-decorations grid: a kind's title or one decoration of it.
 */
public class MineDecorationSection {
    public final String title;
    public final Decoration decoration;

    public MineDecorationSection(String title) {
        this.title = title;
        this.decoration = null;
    }

    public MineDecorationSection(Decoration decoration) {
        this.title = null;
        this.decoration = decoration;
    }
}
