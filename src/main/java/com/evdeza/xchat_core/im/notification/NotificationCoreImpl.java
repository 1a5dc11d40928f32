/*
 * Listens for custom notifications and routes them into the same path as custom room messages. The
 * notification text goes through CustomAttachParser, and a result that is a CustomAttachment is
 * handed to IMNetEaseManager.dealCustomAttachment.
 */
package com.evdeza.xchat_core.im.notification;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.evdeza.xchat_core.im.custom.bean.CustomAttachParser;
import com.evdeza.xchat_core.im.custom.bean.CustomAttachment;
import com.evdeza.xchat_core.manager.IMNetEaseManager;

/**
 * A custom notification carries an attachment in its text form ({"first", "second", "data"});
 * IMNetEaseManager turns it into its room event (global notices, decorations).
 */
public class NotificationCoreImpl implements INotificationCore {
    /**
     * One parser instance serves every notification.
     */
    private final CustomAttachParser parser = new CustomAttachParser();

    private final Observer<CustomNotification> notificationObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification notification) {
            MsgAttachment attachment = parser.parse(notification.getContent());
            // The instanceof check also skips a null result, so content the parser cannot turn
            // into a CustomAttachment is dropped silently.
            if (attachment instanceof CustomAttachment) {
                IMNetEaseManager.get().dealCustomAttachment((CustomAttachment) attachment);
            }
        }
    };

    @Override
    public void observeCustomNotification(boolean register) {
        // The same observer field is used for adding and for removing, so a call with false undoes
        // a call with true.
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(notificationObserver, register);
    }
}
