package com.evdeza.xchat_framework.coremanager;

/**
 * Marker of a core interface: CoreManager.getCore hands out one implementation of each.
 */
public interface CoreProxy {
}
