package com.evdeza.xchat_core.manager;

import com.evdeza.xchat_core.im.custom.bean.CustomAttachment;

import java.util.ArrayList;
import java.util.List;

/** Box prizes announced to everyone (event 73), kept in order until a banner has shown them. */
public class GlobalMessagesManager {
    private static GlobalMessagesManager instance;
    private final List<CustomAttachment> attachments = new ArrayList<>();

    private GlobalMessagesManager() {
        IMNetEaseManager.get().getChatRoomEventObservable()
                .filter(event -> event.getEvent() == RoomEvent.GLOBAL_BOX_PRIZE && event.getCustomAttachment() != null)
                .subscribe(event -> attachments.add(event.getCustomAttachment()));
    }

    public static synchronized GlobalMessagesManager get() {
        if (instance == null) {
            instance = new GlobalMessagesManager();
        }
        return instance;
    }

    public List<CustomAttachment> getCustomAttachment() {
        return attachments;
    }

    public void removeCustomAttachment(int index) {
        attachments.remove(index);
    }
}
