/*
 * A callback contract between a decoration page and its host. Every specific selection callback
 * falls through by default to onDecorationClicked, so a host can override that one method to
 * handle all choices, or override a single kind to treat it separately. The callbacks for a tap on
 * an expired image and for cancelling a shown decoration do nothing unless overridden.
 */
package com.evdeza.papa.common.listener;

import com.evdeza.xchat_core.market.bean.Decoration;

/**
 * What a decoration page tells its host: a decoration chosen by default (tabIndex: 0 car, 1 head
 * wear, 2 tail light, 3 nameplate) or by a tap of each kind. Every choice reaches
 * onDecorationClicked unless the host handles it otherwise.
 */
public interface DecorationSelectListener {
    default void onDefaultSelected(Decoration decoration, int tabIndex) {
        onDecorationClicked(decoration);
    }

    default void onCarSelected(Decoration decoration) {
        onDecorationClicked(decoration);
    }

    default void onHeadWearSelected(Decoration decoration) {
        onDecorationClicked(decoration);
    }

    default void onNameplateSelected(Decoration decoration) {
        onDecorationClicked(decoration);
    }

    default void onDecorationSelected(Decoration decoration) {
        onDecorationClicked(decoration);
    }

    /**
     * This is empty by default, so a host that overrides nothing ignores every selection and every
     * default choice.
     */
    default void onDecorationClicked(Decoration decoration) {
    }

    /** A tap on an expired decoration's image: buy it again. */
    default void onDisabledDecorationImageClicked(Decoration decoration) {
    }

    default void cancelDecorationShowClicked(Decoration decoration) {
    }
}
