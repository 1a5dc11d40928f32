/* Stand-in for the NetEase NIM SDK (not served here): the signed-in account's blacklist on the in-process IM service. */
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.InvocationFuture;

import java.util.List;

public interface FriendService {
    /** The accounts on the blacklist, in the order they were put there; empty when signed out. */
    List<String> getBlackList();

    boolean isInBlackList(String account);

    InvocationFuture<Void> removeFromBlackList(String account);
}
