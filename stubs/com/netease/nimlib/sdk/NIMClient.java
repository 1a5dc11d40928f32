/* Stand-in for the NetEase NIM SDK (not served here): the process's IM client. init starts the in-process IM service afresh (no account, session,
   room or message survives it) with one client; getService hands out that client's services. */
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.NimCloud;
import com.netease.nimlib.NimSession;
import com.netease.nimlib.sdk.auth.LoginInfo;

public final class NIMClient {

    private NIMClient() {
    }

    /**
     * The in-process service needs neither the context nor the options. A non-null loginInfo
     * signs that account in at once, as the SDK's auto-login does.
     */
    public static void init(Context context, LoginInfo loginInfo, SDKOptions options) {
        NimCloud.reset();
        NimSession session = NimSession.startDefault();
        if (loginInfo != null) {
            session.login(loginInfo);
        }
    }

    public static <T> T getService(Class<T> clazz) {
        return NimSession.current().getService(clazz);
    }

    public static StatusCode getStatus() {
        return NimSession.current().getStatus();
    }
}
