/* Stand-in for the NetEase NIM SDK (not served here): signing the client in and out of the IM service. */
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;

public interface AuthService {
    /**
     * Fails with 302 for an empty account or token, or a token that differs from the one the
     * server registered for the account. Another client signed in with the same account is
     * signed out (StatusCode.KICKOUT).
     */
    AbortableFuture<LoginInfo> login(LoginInfo info);

    /**
     * Leaves every chat room and signs out.
     */
    void logout();

    InvocationFuture<Void> kickOtherClient(OnlineClient client);
}
