/*
 * Static helpers that open screens from any context, mostly through an explicit intent for the
 * target activity. The room rank screen and the protocol page go through their own start methods
 * instead. None of the helpers keep state.
 */
package com.evdeza.papa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evdeza.papa.avroom.activity.UserOnlineActivity;
import com.evdeza.papa.reactnative.RNRoomRankViewActivity;
import com.evdeza.papa.ui.login.AddUserInfoActivity;
import com.evdeza.papa.ui.login.ForgetPswActivity;
import com.evdeza.papa.ui.login.RegisterActivity;
import com.evdeza.papa.ui.setting.SettingActivity;
import com.evdeza.papa.ui.user.UserInfoModifyActivity;
import com.evdeza.papa.ui.user.UserModifyPhotosActivity;
import com.evdeza.papa.ui.wallet.WalletActivity;
import com.evdeza.papa.ui.webview.CommonWebViewActivity;
import com.evdeza.xchat_core.DemoCache;
import com.evdeza.xchat_core.initial.bean.WebPage;

/**
 * 页面跳转帮助类
 */
public class Navigator {

    public static void startAddUserInfo(Context context) {
        context.startActivity(new Intent(context, AddUserInfoActivity.class));
    }

    /**
     * Delegates to the rank screen's own start method rather than building an intent here.
     */
    public static void startRoomRank(Context context) {
        RNRoomRankViewActivity.start(context);
    }

    public static void startForgetPsw(Context context) {
        context.startActivity(new Intent(context, ForgetPswActivity.class));
    }

    public static void startRegister(Context context) {
        context.startActivity(new Intent(context, RegisterActivity.class));
    }

    public static void startSetting(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    public static void startUserOnline(Context context) {
        context.startActivity(new Intent(context, UserOnlineActivity.class));
    }

    /**
     * The protocol URL comes from cached page info. If nothing is cached or the URL is empty, the
     * call returns without opening anything and without any message.
     */
    public static void startUserProtocol(Context context) {
        WebPage info = DemoCache.readPagesInfo();
        if (info != null) {
            String protocol = info.getUserProtocol();
            if (!TextUtils.isEmpty(protocol)) {
                CommonWebViewActivity.start(context, protocol);
            }
        }
    }

    public static void startWallet(Context context) {
        context.startActivity(new Intent(context, WalletActivity.class));
    }

    /**
     * The uid is sent as a long under the "userId" extra, so the target screen must read it with
     * the same key and type.
     */
    public static void startUserInfoModify(Context context, long uid) {
        Intent intent = new Intent(context, UserInfoModifyActivity.class);
        intent.putExtra("userId", uid);
        context.startActivity(intent);
    }

    /**
     * Unlike the other helpers, this one needs an Activity rather than a plain Context, and it
     * reuses the same "userId" long extra.
     */
    public static void startUserModifyPhotos(Activity activity, long uid) {
        Intent intent = new Intent(activity, UserModifyPhotosActivity.class);
        intent.putExtra("userId", uid);
        activity.startActivity(intent);
    }

}
