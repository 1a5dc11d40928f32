/*
 * Registers or removes one fixed observer on the IM client's system-message stream. Each message
 * is written to the Android log with its sender account and its content.
 */
package com.evdeza.xchat_core.im.sysmsg;

import android.util.Log;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.systemmessage.SystemMessage;
import com.netease.nimlib.sdk.systemmessage.SystemMessageObserver;

/**
 * Listens to the IM service's system messages. No screen of the app shows them, so they are
 * only logged.
 */
public class SysMsgCoreImpl implements ISysMsgCore {
    private static final String TAG = "SysMsgCoreImpl";

    private final Observer<SystemMessage> systemMessageObserver = new Observer<SystemMessage>() {
        @Override
        public void onEvent(SystemMessage message) {
            Log.i(TAG, "system message from " + message.getFromAccount() + ": " + message.getContent());
        }
    };

    @Override
    public void registSystemMessageObserver(boolean regist) {
        // Reusing the same observer field for true and false is what allows a later removal to
        // match the earlier registration.
        NIMClient.getService(SystemMessageObserver.class).observeReceiveSystemMsg(systemMessageObserver, regist);
    }
}
