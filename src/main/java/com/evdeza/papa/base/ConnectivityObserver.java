package com.evdeza.papa.base;

/**
 * Marks a screen that follows connectivity changes.
 */
public interface ConnectivityObserver {
}
