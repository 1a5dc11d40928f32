/*
 * Lists a user's fans, followed users or search results one page at a time, and gives a decoration
 * to one of them. Each list reply is tagged with its page, its list type and whether a keyword was
 * given, so the view can match the answer to its list. A gift is a purchase made for the target,
 * and the target gets an IM notice only after it succeeds.
 */
package com.evdeza.xchat_core.market.presenter;

import android.text.TextUtils;

import com.evdeza.xchat_core.base.BaseMvpPresenter;
import com.evdeza.xchat_core.im.custom.bean.DecorationReceivedAttachment;
import com.evdeza.xchat_core.market.model.DecorationModel;
import com.evdeza.xchat_core.market.view.SearchFriendView;
import com.evdeza.xchat_core.user.IUserCore;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

public class SearchFriendPresent extends BaseMvpPresenter<SearchFriendView> {
    public void getFansList(int page, String keyword) {
        users(0, page, keyword);
    }

    public void getAttentionList(int page, String keyword) {
        users(1, page, keyword);
    }

    public void getTargetUserList(int page, String keyword) {
        users(2, page, keyword);
    }

    private void users(int type, int page, String keyword) {
        // A null or empty keyword means a plain listing, not a search.
        boolean isSearch = !TextUtils.isEmpty(keyword);
        DecorationModel.users(type, page, keyword, ViewCallback.of(this,
                (view, list) -> view.getListSuccess(page, list, type, isSearch),
                (view, code, error) -> view.getListFail(type, isSearch)));
    }

    /**
     * Buys the decoration for the target user with the signed-in user's gold, then tells the target
     * (35/353). The room (roomUid, inHallRoom) the gift is made from does not change it.
     */
    public void sendDecoration(int decorationId, UserInfo target, long roomUid, int inHallRoom) {
        // If the purchase fails the target is never told; the view gets the code and message.
        DecorationModel.buy(decorationId, target.getUid(), ViewCallback.of(this, (view, decoration) -> {
            DecorationReceivedAttachment received = new DecorationReceivedAttachment(35, 353);
            // The notice carries the giver's nick from the cached login profile, the decoration id
            // and the name the purchase answered.
            received.nick = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo().getNick();
            received.propId = decorationId;
            received.propName = decoration.name;
            CustomNotification notification = new CustomNotification();
            // The notice goes person to person, with the target's uid as the session id; the view
            // is told right after the send is handed to the IM service, without waiting for its
            // outcome.
            notification.setSessionId(String.valueOf(target.getUid()));
            notification.setSessionType(SessionTypeEnum.P2P);
            notification.setContent(received.toJson(false));
            NIMClient.getService(MsgService.class).sendCustomNotification(notification);
            view.sendDecorationSuccess(target);
        }, SearchFriendView::sendDecorationFail));
    }
}
