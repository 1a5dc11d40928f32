/*
 * Wraps ApiService calls in one pattern. onMain sets the threads, and the observable and callback
 * then go to BaseMvpModel.canCancleExecute, whose Disposable is returned. Disposing it is how a
 * caller gives up the result, for example when a screen closes. Every helper fetches a service
 * through getServiceInstance. The generic request does the same for any ApiService method that has
 * no helper here.
 */
package com.evdeza.xchat_core.api;

import android.text.TextUtils;

import com.evdeza.papa.libcommon.callback.HttpCallback;
import com.evdeza.papa.libcommon.net.http.ServiceCreator;
import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.bean.setting.YouthModelBean;
import com.evdeza.xchat_core.hall.bean.ChatHallConfig;
import com.evdeza.xchat_core.hall.bean.UserHallRoomStatusBean;
import com.evdeza.xchat_core.home.bean.HomeRoom;
import com.evdeza.xchat_core.home.bean.RoomIndex;
import com.evdeza.xchat_core.manager.BaseMvpModel;
import com.evdeza.xchat_core.pay.bean.OrderInfo;
import com.evdeza.xchat_core.room.bean.ExchangeMall;
import com.evdeza.xchat_core.room.bean.ExchangeResult;
import com.evdeza.xchat_core.room.bean.OpenBoxResult;
import com.evdeza.xchat_core.room.bean.PlantSwitchBean;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_core.user.bean.UserInfo;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The main server API, and one-call helpers over it that report to an HttpCallback on the main
 * thread. Each helper returns the request's Disposable.
 */
public class ApiManage {

    /** The service on the current HTTP stack (made anew, so a rebuilt stack is always used). */
    public static ApiService getServiceInstance() {
        return ServiceCreator.create(ApiService.class);
    }

    /**
     * subscribeOn(io) runs the network call off the main thread. unsubscribeOn(io) keeps disposal
     * off the main thread too. observeOn(mainThread) comes last, so only delivery to the callback
     * moves to the main thread, where it can update views.
     */
    private static <T> Observable<ServiceResult<T>> onMain(Observable<ServiceResult<T>> request) {
        return request.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Disposable requestRoomInfo(long roomId, HttpCallback<RoomInfo> callback) {
        // Returns at once, and the callback runs later on the main thread.
        return BaseMvpModel.canCancleExecute(onMain(getServiceInstance().requestRoomInfo(roomId)), callback);
    }

    public static Disposable requestUserRoomIn(long uid, long roomUid, String password, long inviteUid, HttpCallback<RoomInfo> callback) {
        // Arguments go to ApiService.userRoomIn in the same order: uid, roomUid, password,
        // inviteUid.
        return BaseMvpModel.canCancleExecute(onMain(getServiceInstance().userRoomIn(uid, roomUid, password, inviteUid)), callback);
    }

    public static Disposable getUserRoomGet(String uid, HttpCallback<RoomInfo> callback) {
        // The uid is passed as a string, unlike the long ids of requestUserRoomIn.
        return BaseMvpModel.canCancleExecute(onMain(getServiceInstance().getUserRoomGet(uid)), callback);
    }

    public static Disposable getUserInfo(String uid, HttpCallback<UserInfo> callback) {
        return BaseMvpModel.canCancleExecute(onMain(getServiceInstance().getUserInfo(uid)), callback);
    }

    public static Disposable umengDeviceToken(String token, boolean bind, HttpCallback<String> callback) {
        // bind is passed on unchanged, so one endpoint serves both binding and unbinding the
        // token.
        return BaseMvpModel.canCancleExecute(onMain(getServiceInstance().umengDeviceToken(token, bind)), callback);
    }

    public static Disposable isFollow(String uid, String followUid, HttpCallback<Boolean> callback) {
        return BaseMvpModel.canCancleExecute(onMain(getServiceInstance().isFollow(uid, followUid)), callback);
    }

    public static Disposable updateFollowStatus(String uid, String followUid, String status, HttpCallback<String> callback) {
        // status is sent exactly as given and is not checked here.
        return BaseMvpModel.canCancleExecute(onMain(getServiceInstance().updateFollowStatus(uid, followUid, status)), callback);
    }

    public static Disposable requestChargeResult(String uid, String orderId, HttpCallback<OrderInfo> callback) {
        return BaseMvpModel.canCancleExecute(onMain(getServiceInstance().requestChargeResult(uid, orderId)), callback);
    }

    public static Disposable getImMsg(List<String> msgIds, HttpCallback<List<String>> callback) {
        // Ids are joined with commas into one parameter, so ["a", "b"] becomes "a,b". A null list
        // throws from TextUtils.join before any request is built.
        return BaseMvpModel.canCancleExecute(onMain(getServiceInstance().getImMsg(TextUtils.join(",", msgIds))), callback);
    }

    public static Disposable treeSwitch(HttpCallback<PlantSwitchBean> callback) {
        return BaseMvpModel.canCancleExecute(onMain(getServiceInstance().treeSwitch()), callback);
    }

    public static Disposable openBox(int boxType, boolean isVip, long uid, long roomId, int count, int paid, int containerId,
                                     HttpCallback<OpenBoxResult> callback) {
        // All seven values are passed on in order without checks, so a count of 0 reaches the
        // server as 0.
        return BaseMvpModel.canCancleExecute(onMain(getServiceInstance().openBox(boxType, isVip, uid, roomId, count, paid, containerId)), callback);
    }

    public static Disposable getExchangeMall(HttpCallback<ExchangeMall.DataBean> callback) {
        return BaseMvpModel.canCancleExecute(onMain(getServiceInstance().getExchangeMall()), callback);
    }

    public static Disposable postFlowerExchange(int count, HttpCallback<ExchangeResult> callback) {
        return BaseMvpModel.canCancleExecute(onMain(getServiceInstance().postFlowerExchange(count)), callback);
    }

    public static Disposable requestRoomIndex(HttpCallback<RoomIndex> callback) {
        return BaseMvpModel.canCancleExecute(onMain(getServiceInstance().requestRoomIndex()), callback);
    }

    public static Disposable requestCategoryRooms(String categoryId, int page, int size, HttpCallback<List<HomeRoom>> callback) {
        // page and size are passed on as given. Paging rules are left to the server.
        return BaseMvpModel.canCancleExecute(onMain(getServiceInstance().requestCategoryRooms(categoryId, page, size)), callback);
    }

    public static Disposable getPersonRooms(int page, int size, HttpCallback<List<HomeRoom>> callback) {
        return BaseMvpModel.canCancleExecute(onMain(getServiceInstance().getPersonRooms(page, size)), callback);
    }

    public static Disposable searchRooms(String key, HttpCallback<List<HomeRoom>> callback) {
        return BaseMvpModel.canCancleExecute(onMain(getServiceInstance().searchRooms(key)), callback);
    }

    public static Disposable searchUsers(String key, HttpCallback<List<UserInfo>> callback) {
        return BaseMvpModel.canCancleExecute(onMain(getServiceInstance().searchUsers(key)), callback);
    }

    public static Disposable getChatHallConfig(HttpCallback<ChatHallConfig> callback) {
        return BaseMvpModel.canCancleExecute(onMain(getServiceInstance().getChatHallConfig()), callback);
    }

    public static Disposable checkCharacter(HttpCallback<UserHallRoomStatusBean> callback) {
        return BaseMvpModel.canCancleExecute(onMain(getServiceInstance().checkCharacter()), callback);
    }

    /** Any request of the service, reported to the callback on the main thread. */
    public static <T> Disposable request(Observable<ServiceResult<T>> request, HttpCallback<T> callback) {
        // The caller builds the observable, usually from getServiceInstance(). It gets the same
        // threading and cancellation as the named helpers.
        return BaseMvpModel.canCancleExecute(onMain(request), callback);
    }

    public static Disposable requestOnlineUsers(long roomUid, int page, int pageSize, HttpCallback<List<com.evdeza.xchat_core.room.bean.OnlineChatMember>> callback) {
        // Goes through request, which is the same path as the other helpers.
        return request(getServiceInstance().getOnlineUsers(roomUid, page, pageSize), callback);
    }

    public static Disposable getYouthModelConfig(HttpCallback<YouthModelBean> callback) {
        return BaseMvpModel.canCancleExecute(onMain(getServiceInstance().getYouthModelConfig()), callback);
    }

    public static Disposable getNewComerStatus(HttpCallback<com.evdeza.xchat_core.home.bean.NewComerBean> callback) {
        return request(getServiceInstance().getNewComerStatus(), callback);
    }
}
