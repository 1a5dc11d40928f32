/*
 * Collects global box prize and notice attachments from IMNetEaseManager's room event stream into
 * two lists, in arrival order. The subscriptions start when get is first called and are never
 * disposed, so events posted before that are missed. The lists are handed out directly; callers
 * read them and remove shown prize entries by index, while notices are only ever added.
 */
package com.evdeza.xchat_core.manager;

import com.evdeza.xchat_core.im.custom.bean.CustomAttachment;
import com.evdeza.xchat_core.im.custom.bean.GlobalNoticeAttachment;

import java.util.ArrayList;
import java.util.List;

/** Box prizes (event 73) and notices (event 75) announced to everyone, kept in order until a banner has shown them. */
public class GlobalMessagesManager {
    private static GlobalMessagesManager instance;
    private final List<CustomAttachment> attachments = new ArrayList<>();
    private final List<GlobalNoticeAttachment> notices = new ArrayList<>();

    private GlobalMessagesManager() {
        // IMNetEaseManager's post delivers events on the main thread, so events from it fill these
        // lists there.
        IMNetEaseManager.get().getChatRoomEventObservable()
                .filter(event -> event.getEvent() == RoomEvent.GLOBAL_BOX_PRIZE && event.getCustomAttachment() != null)
                .subscribe(event -> attachments.add(event.getCustomAttachment()));
        IMNetEaseManager.get().getChatRoomEventObservable()
                .filter(event -> event.getEvent() == RoomEvent.GLOBAL_NOTICE && event.getCustomAttachment() instanceof GlobalNoticeAttachment)
                .subscribe(event -> notices.add((GlobalNoticeAttachment) event.getCustomAttachment()));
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

    public List<GlobalNoticeAttachment> getNotices() {
        return notices;
    }

    /**
     * Shifts later entries down by one; an index out of range throws.
     */
    public void removeCustomAttachment(int index) {
        attachments.remove(index);
    }
}
