/*
 * All three steps default to doing nothing, so a fragment overrides only the steps it needs.
 */
package com.evdeza.papa.base;

/**
 * The steps BaseMvpFragment runs: setupViews and setupListeners once its view exists, refresh
 * once its activity is created (and again on retry).
 */
public interface FragmentCallbacks {
    default void setupViews() {
    }

    default void setupListeners() {
    }

    default void refresh() {
    }
}
