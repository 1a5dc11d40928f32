/*
 * Implements the IM SDK's notifier customization interface without overriding anything, and holds
 * only a reference to the application.
 */
package com.evdeza.papa.application;

import com.netease.nimlib.sdk.msg.MessageNotifierCustomization;

/**
 * The app's customisation of IM notification texts; the SDK's defaults are kept.
 */
public class NotifierCustomization implements MessageNotifierCustomization {
    private final XChatApplication application;

    public NotifierCustomization(XChatApplication application) {
        this.application = application;
    }
}
