/*
 * Two independent flags, so a mic can be locked and muted at once; both default to false.
 */
package com.evdeza.xchat_core.bean;

/**
 * The state of one mic of a room: locked (nobody may go up) and muted (whoever is on it is
 * silenced).
 */
public class RoomMicInfo {
    private boolean micLock;
    private boolean micMute;

    public boolean isMicLock() {
        return micLock;
    }

    public void setMicLock(boolean micLock) {
        this.micLock = micLock;
    }

    public boolean isMicMute() {
        return micMute;
    }

    public void setMicMute(boolean micMute) {
        this.micMute = micMute;
    }
}
