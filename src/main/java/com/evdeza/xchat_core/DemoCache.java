/*
 * Keeps values between runs through SharedPreferenceUtils, all stored as strings. The start-up
 * InitInfo is saved as fastjson JSON, and two flags are saved as "true" or "false". Each reader
 * parses the stored JSON again, so results always reflect the last save. The notification config
 * is only held in a static field for the current process.
 */
package com.evdeza.xchat_core;

import com.alibaba.fastjson.JSON;
import com.evdeza.xchat_core.initial.InitInfo;
import com.evdeza.xchat_core.initial.bean.Contact;
import com.evdeza.xchat_core.initial.bean.WebPage;
import com.evdeza.xchat_core.utils.SharedPreferenceUtils;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * What the app keeps between runs outside the cores: the server's start-up configuration, the
 * decoration badge and the first-run flag.
 */
public class DemoCache {
    private static final String KEY_INIT_INFO = "cache_init_info";
    private static final String KEY_DECORATION_UNREAD = "cache_decoration_unread";
    private static final String KEY_FIRST_INTO = "cache_first_into";
    private static StatusBarNotificationConfig notificationConfig;

    public static void saveInitInfo(InitInfo initInfo) {
        // The whole InitInfo is saved under one key and replaces the previous value.
        SharedPreferenceUtils.putString(KEY_INIT_INFO, JSON.toJSONString(initInfo));
    }

    private static InitInfo readInitInfo() {
        String json = SharedPreferenceUtils.getString(KEY_INIT_INFO);
        // Only a null string counts as absent. Stored text that is not valid JSON makes
        // parseObject throw.
        return json == null ? null : JSON.parseObject(json, InitInfo.class);
    }

    /**
     * Null until the start-up configuration has been fetched once.
     */
    public static WebPage readPagesInfo() {
        InitInfo initInfo = readInitInfo();
        return initInfo == null ? null : initInfo.getWebPage();
    }

    public static Contact readContactInfo() {
        InitInfo initInfo = readInitInfo();
        return initInfo == null ? null : initInfo.getContact();
    }

    public static boolean getDecorationUnread() {
        // parseBoolean gives false for null and for anything other than "true" (in any case). So
        // the badge stays off until saveDecorationUnread(true) is called.
        return Boolean.parseBoolean(SharedPreferenceUtils.getString(KEY_DECORATION_UNREAD));
    }

    public static void saveDecorationUnread(boolean unread) {
        SharedPreferenceUtils.putString(KEY_DECORATION_UNREAD, String.valueOf(unread));
    }

    public static void saveFirstInto(boolean firstInto) {
        SharedPreferenceUtils.putString(KEY_FIRST_INTO, String.valueOf(firstInto));
    }

    public static void setNotificationConfig(StatusBarNotificationConfig config) {
        notificationConfig = config;
    }
}
