/*
 * Static forwarder that posts protocols to the RxBus singleton, where subscribers filter them by
 * type; a null protocol is dropped.
 */
package com.evdeza.papa.libcommon.event;

import com.evdeza.xchat_core.bean.BaseProtocol;

/**
 * Hands protocol events parsed from IM messages to the app, on the RxBus.
 */
public final class EventDispatcher {

    private EventDispatcher() {
    }

    public static void dispatch(BaseProtocol<?> protocol) {
        RxBus.get().post(protocol);
    }
}
