/*
 * Eagerly created singleton that answers whether an account is blacklisted by asking the IM SDK's
 * FriendService on every call, keeping no state of its own.
 */
package com.evdeza.papa.ui.setting.manager;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;

/**
 * The signed-in user's IM blacklist.
 */
public class BlackListManager {
    private static final BlackListManager INSTANCE = new BlackListManager();

    private BlackListManager() {
    }

    public static BlackListManager getInstance() {
        return INSTANCE;
    }

    public boolean isInBlackList(String account) {
        return NIMClient.getService(FriendService.class).isInBlackList(account);
    }
}
