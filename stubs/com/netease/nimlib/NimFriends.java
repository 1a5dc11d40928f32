/* Stand-in for the NetEase NIM SDK (not served here): a client's blacklist and profile services; the blacklist is kept by
   the in-process service (NimCloud) per account. A profile holds just the account. */
package com.netease.nimlib;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;

final class NimFriends implements FriendService, UserService {
    private final NimSession session;

    NimFriends(NimSession session) {
        this.session = session;
    }

    @Override
    public List<String> getBlackList() {
        return session.cloud.blackList(session);
    }

    @Override
    public boolean isInBlackList(String account) {
        return getBlackList().contains(account);
    }

    @Override
    public InvocationFuture<Void> removeFromBlackList(String account) {
        return session.cloud.setBlack(session, account, false);
    }

    @Override
    public InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
        List<NimUserInfo> infos = new ArrayList<>();
        for (String account : accounts) {
            // Each profile here holds only its account, unlike the SDK, whose profiles also carry
            // a nickname, avatar and other fields.
            infos.add(() -> account);
        }
        return NimFuture.success(infos);
    }
}
