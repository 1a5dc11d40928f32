/*
 * Turns a home banner's skip type into a screen and opens it, passing the banner's skip URI where
 * the screen needs it. Types cover a room by id, a web page, the mall, the treasure box, the
 * personal room and two rank views. Unknown types open nothing. A lazily created singleton holds
 * only constant type codes.
 */
package com.evdeza.papa.banner;

import android.content.Context;
import android.text.TextUtils;

import com.evdeza.papa.avroom.activity.AVRoomActivity;
import com.evdeza.papa.avroom.treasurebox.BoxLuckByIndexActivity;
import com.evdeza.papa.home.activity.HomePersonalRoomActivity;
import com.evdeza.papa.market.activity.ShoppingMallActivity;
import com.evdeza.papa.reactnative.RNGiftRankViewActivity;
import com.evdeza.papa.reactnative.RNTotalRankViewActivity;
import com.evdeza.papa.ui.webview.CommonWebViewActivity;
import com.evdeza.papa.ui.webview.WebViewActivity;
import com.evdeza.papa.utils.UrlParamUtils;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.home.bean.BannerInfo;
import com.evdeza.xchat_framework.coremanager.CoreManager;

/**
 * 首页banner点击跳转的类型
 */
public class BannerJumpHandler {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static BannerJumpHandler instance;

    //房间
    private final int typeAvRoom = 2;
    //网页
    private final int typeWeb = 3;
    //网页，替代跳转
    private final int typeWebAlt = 4;
    //商城
    private final int typeMall = 5;
    //宝箱
    private final int typeTreasureBox = 6;
    //个人房间
    private final int typePersonalRoom = 7;
    //总排行
    private final int typeTotalRank = 8;
    //礼物排行
    private final int typeGiftRank = 9;

    //单例
    private BannerJumpHandler() {
    }

    public static BannerJumpHandler getInstance() {
        if (instance == null) {
            synchronized (BannerJumpHandler.class) {
                if (instance == null) {
                    instance = new BannerJumpHandler();
                }
            }
        }
        return instance;
    }

    /**
     * 依据不同的条件跳转到不同的activity
     */
    public void jump(Context context, BannerInfo bannerInfo) {
        // A null context or banner is ignored.
        if (context == null || bannerInfo == null) {
            return;
        }

        String uri = bannerInfo.getSkipUri();
        int type = bannerInfo.getSkipType();

        // Case labels can use the final fields because their initializers are constants; type 100
        // is handled the same way as the two web types.
        switch (type) {
            case typeAvRoom:
                try {
                    // A room URI must be a numeric id, so "12345" opens room 12345; a null, empty
                    // or non-numeric URI throws NumberFormatException, which is caught, and
                    // nothing opens.
                    long roomId = Long.valueOf(uri);
                    AVRoomActivity.start(context, roomId);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
            case typeWeb:
            case typeWebAlt:
            case 100:
                if (!TextUtils.isEmpty(uri)) {
                    // A hiddenNavBar value of exactly "0" opens the plain web view; any other
                    // value, or no such parameter, opens the common web view, so
                    // "...?hiddenNavBar=0" opens WebViewActivity.
                    String tempHiddenNavBar = UrlParamUtils.getParam(uri, "hiddenNavBar");
                    if ("0".equals(tempHiddenNavBar)) {
                        WebViewActivity.start(context, uri);
                    } else {
                        CommonWebViewActivity.start(context, uri);
                    }
                }
                break;
            case typeMall:
                // The mall opens for the current user's uid, with a fixed third argument of 1.
                ShoppingMallActivity.start(context, CoreManager.getCore(IAuthCore.class).getCurrentUid(), 1);
                break;
            case typeTreasureBox:
                BoxLuckByIndexActivity.start(context);
                break;
            case typePersonalRoom:
                HomePersonalRoomActivity.start(context);
                break;
            case typeTotalRank:
                RNTotalRankViewActivity.start(context);
                break;
            case typeGiftRank:
                RNGiftRankViewActivity.start(context);
                break;
        }

    }

}
