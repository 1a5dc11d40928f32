/* Stand-in for the NetEase NIM UI kit (not served here): the kit's caches of friends, teams and profiles, built after sign-in.
   The stand-in's lists read the IM service directly, so there is nothing to build. */
package com.netease.nim.uikit.impl.cache;

public final class DataCacheManager {

    private DataCacheManager() {
    }

    public static void buildDataCacheAsync() {
    }
}
