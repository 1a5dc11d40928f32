/*
 * A single flag with no setter, so only JSON parsing ever fills it.
 */
package com.evdeza.xchat_core.bean.setting;

/**
 * The server's youth-mode setting for the signed-in user: open while youth mode is on.
 */
public class YouthModelBean {
    private boolean open;

    public boolean isOpen() {
        return open;
    }
}
