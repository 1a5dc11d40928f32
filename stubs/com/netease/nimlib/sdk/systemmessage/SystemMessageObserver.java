/* Stand-in for the NetEase NIM SDK (not served here): listener of system messages that arrive for the signed-in account. */
package com.netease.nimlib.sdk.systemmessage;

import com.netease.nimlib.sdk.Observer;

public interface SystemMessageObserver {
    void observeReceiveSystemMsg(Observer<SystemMessage> observer, boolean register);
}
