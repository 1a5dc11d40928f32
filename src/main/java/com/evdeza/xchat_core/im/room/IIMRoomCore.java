package com.evdeza.xchat_core.im.room;

import com.evdeza.xchat_framework.coremanager.CoreProxy;

/**
 * The app's chat room side; getting it starts IMNetEaseManager listening to the IM client.
 */
public interface IIMRoomCore extends CoreProxy {
}
