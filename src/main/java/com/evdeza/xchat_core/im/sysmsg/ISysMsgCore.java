/*
 * Lets callers start (true) or stop (false) receiving those system messages.
 */
package com.evdeza.xchat_core.im.sysmsg;

import com.evdeza.xchat_framework.coremanager.CoreProxy;

/**
 * System messages the IM service sends the signed-in account.
 */
public interface ISysMsgCore extends CoreProxy {
    void registSystemMessageObserver(boolean regist);
}
