/*
 * Caches the last youth-mode setting in memory; until one is saved, or after null is saved, youth
 * mode reads as off.
 */
package com.evdeza.xchat_core.manager;

import com.evdeza.xchat_core.bean.setting.YouthModelBean;

/**
 * Holds the youth-mode setting last answered by the server. While youth mode is on, charging is
 * refused and the hall is masked.
 */
public class YouthModelManager {
    private static final YouthModelManager INSTANCE = new YouthModelManager();

    /**
     * Null until the first save; saving null sets it back to null.
     */
    private YouthModelBean youthConfig;

    private YouthModelManager() {
    }

    public static YouthModelManager getInstance() {
        return INSTANCE;
    }

    public void saveCacheYouthConfig(YouthModelBean youthModelBean) {
        youthConfig = youthModelBean;
    }

    /**
     * Whether youth mode is on; false until the server's setting has arrived.
     */
    public boolean isReadyOpenYouthModel() {
        return youthConfig != null && youthConfig.isOpen();
    }
}
