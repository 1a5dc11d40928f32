/* Stand-in for the NetEase NIM SDK (not served here): the IM service's profiles of accounts. */
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;

public interface UserService {
    InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts);
}
