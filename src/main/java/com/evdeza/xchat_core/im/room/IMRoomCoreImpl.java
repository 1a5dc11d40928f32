/*
 * Constructing it only calls IMNetEaseManager.get(), so the manager is created now; the returned
 * instance is not kept.
 */
package com.evdeza.xchat_core.im.room;

import com.evdeza.xchat_core.manager.IMNetEaseManager;

/**
 * Starts IMNetEaseManager listening to the chat rooms of the IM client from app start, before any
 * room screen asks for it.
 */
public class IMRoomCoreImpl implements IIMRoomCore {

    public IMRoomCoreImpl() {
        IMNetEaseManager.get();
    }
}
