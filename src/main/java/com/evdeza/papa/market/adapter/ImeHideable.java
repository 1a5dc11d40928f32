/*
 * Lets callers close the keyboard on a screen without knowing which input has focus.
 */
package com.evdeza.papa.market.adapter;

/**
 * A screen that can hide the soft keyboard of all its inputs.
 */
public interface ImeHideable {
    void hideIME();
}
