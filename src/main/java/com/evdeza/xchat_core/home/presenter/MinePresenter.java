/*
 * Backs the "mine" profile screen by sending four requests through ApiManage and handing each
 * result to the attached IMineFragmentView. Each method fires one asynchronous call. Every failure
 * goes to showErrorInfo with the server code and message, and each success goes to a view method
 * specific to that request. Every callback re-checks the view for null, so a result that arrives
 * after the view has been detached is dropped. Follow checks and updates are always made for the
 * logged-in user, whose uid comes from IAuthCore.
 */
package com.evdeza.xchat_core.home.presenter;

import com.evdeza.papa.libcommon.callback.HttpCallback;
import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.base.BaseMvpPresenter;
import com.evdeza.xchat_core.home.view.IMineFragmentView;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_framework.coremanager.CoreManager;

/**
 * <p> 我的 </p>
 */
public class MinePresenter extends BaseMvpPresenter<IMineFragmentView> {


    /**
     * Values meant for the status argument of updateFollowStatus; the presenter passes the
     * argument through without checking it against these.
     */
    public static final String FOLLOW_STATUS_FOLLOW = "1";
    public static final String FOLLOW_STATUS_UNFOLLOW = "2";

    /**
     * 获取用户信息
     *
     * @param uid uid
     */
    public void getUserInfo(String uid) {
        ApiManage.getUserInfo(uid, new HttpCallback<UserInfo>() {

            @Override
            public void onFail(int code, String error) {
                if (null != mMvpView) {
                    mMvpView.showErrorInfo(code, error);
                }
            }

            @Override
            public void onSuccess(UserInfo userInfo) {
                if (null != mMvpView) {
                    mMvpView.requestUserInfoSuccess(userInfo);
                }
            }
        });
    }

    /**
     * 是否关注
     *
     * @param followUid 关注 uid
     */
    public void getIsfollow(String followUid) {
        // The current uid is a number from IAuthCore and is turned into a string by concatenation
        // to fit the string parameter, so 1024 becomes "1024".
        ApiManage.isFollow(CoreManager.getCore(IAuthCore.class).getCurrentUid() + "", followUid, new HttpCallback<Boolean>() {

            @Override
            public void onFail(int code, String error) {
                if (null != mMvpView) {
                    mMvpView.showErrorInfo(code, error);
                }
            }

            @Override
            public void onSuccess(Boolean aBoolean) {
                if (null != mMvpView) {
                    mMvpView.requestIsFollowSuccess(aBoolean);
                }
            }
        });
    }

    /**
     * 获取用户当前所在房间
     *
     * @param uid uid
     */
    public void getUserInRoom(final long uid) {
        // The uid is turned into a string the same way before the request.
        ApiManage.getUserRoomGet(uid + "", new HttpCallback<RoomInfo>() {

            @Override
            public void onFail(int code, String message) {
                if (null != mMvpView) {
                    mMvpView.showErrorInfo(code, message);
                }

            }

            @Override
            public void onSuccess(RoomInfo data) {
                IMineFragmentView view = getMvpView();
                if (view != null) {
                    view.requestUserPlayingRoonSuccess(data);
                }
            }
        });
    }

    /**
     * 更新关注状态
     *
     * @param followUid 关注 uid
     * @param status    状态
     */
    public void updateFollowStatus(String followUid, final String status) {
        ApiManage.updateFollowStatus(CoreManager.getCore(IAuthCore.class).getCurrentUid() + "", followUid, status, new HttpCallback<String>() {
            @Override
            public void onFail(int code, String error) {
                if (null != mMvpView) {
                    mMvpView.showErrorInfo(code, error);
                }
            }

            @Override
            public void onSuccess(String s) {
                // The view receives the status that was sent; the response string is ignored.
                if (null != mMvpView) {
                    mMvpView.requestUpdateFollowStatusSuccess(status);
                }
            }
        });
    }
}
