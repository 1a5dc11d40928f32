package com.evdeza.papa.libcommon.base;

/**
 * Marker of a screen that a presenter drives.
 */
public interface MvpView {
}
