/*
 * Holds three public voice flags for the current user. startRtcEngine() sets them on joining,
 * setLocalAudio() flips isMute, and leaveChannel() resets them. MicApiInfoManager.apply() also
 * rewrites isAudienceRole after every mic list.
 */
package com.evdeza.xchat_core.manager;

/**
 * The room's voice engine, a plain stand-in: no audio flows, it keeps the user's
 * voice states that the room's mic buttons show.
 */
public class RtcEngineManager {
    private static final RtcEngineManager INSTANCE = new RtcEngineManager();

    /** Listening only: off the mics, or on a mic the room has muted. */
    public boolean isAudienceRole = true;
    /** The user closed their own mic. */
    public boolean isMute;
    /** The user turned the others' voices off. */
    public boolean isRemoteMute;

    public static RtcEngineManager get() {
        return INSTANCE;
    }

    /** Joins the room's voice channel with both directions open, speaking if on a mic. */
    public void startRtcEngine(long uid) {
        // Read from the mic map at join time; if the mics have not been applied yet, the role
        // stays audience until the next apply().
        isAudienceRole = !AvRoomDataManager.get().isOnMic(uid);
        isMute = false;
        isRemoteMute = false;
    }

    /** The user's own voice on or off (off while recording a voice message). */
    public void setLocalAudio(boolean enabled) {
        isMute = !enabled;
    }

    public void leaveChannel() {
        // Resets to the same values a fresh instance holds.
        isAudienceRole = true;
        isMute = false;
        isRemoteMute = false;
    }
}
