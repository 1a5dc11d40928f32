/*
 * Wraps room endpoints from the service that ApiManage.getServiceInstance() returns in static
 * calls, each applying the same threading before handing the stream to BaseMvpModel. Every method
 * builds the request from its arguments unchanged, subscribes on the RxJava IO scheduler, also
 * disposes on IO, and observes on the Android main thread, so downstream delivery happens there.
 * Methods routed through canCancleExecute return its Disposable, which the caller can keep to
 * cancel the request. Methods routed through execute return nothing, so the caller gets no handle.
 * No state is kept between calls, and calls may be made in any order.
 */
package com.evdeza.xchat_core.api;

import com.evdeza.papa.libcommon.callback.HttpCallback;
import com.evdeza.xchat_core.bean.response.RoomBlackResponse;
import com.evdeza.xchat_core.manager.BaseMvpModel;
import com.evdeza.xchat_core.room.bean.BoxLuckBean;
import com.evdeza.xchat_core.room.bean.CharmValueBean;
import com.evdeza.xchat_core.room.bean.ExchangeMall;
import com.evdeza.xchat_core.room.bean.ExchangeResult;
import com.evdeza.xchat_core.room.bean.FindPkRankingListBean;
import com.evdeza.xchat_core.room.bean.FindPkSwitchBean;
import com.evdeza.xchat_core.room.bean.LuckyList;
import com.evdeza.xchat_core.room.bean.OpenBoxResult;
import com.evdeza.xchat_core.room.bean.PlantSwitchBean;
import com.evdeza.xchat_core.room.bean.PrizeInfo;
import com.evdeza.xchat_core.room.bean.RequestCharmSwitch;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_core.user.bean.UserInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * All members are static and call BaseMvpModel by name, so no instance of this class is needed to
 * use them.
 */
public class RoomApi extends BaseMvpModel {

    /**
     * The caller chooses the page: pageNo and pageSize are passed on as given, with no range
     * check, so a zero or negative size reaches the service unchanged.
     */
    public static Disposable boxLuckRecord(String rid, int pageNo, int pageSize, final HttpCallback<List<BoxLuckBean>> callback) {
        // The order of the three scheduler calls matters: subscribeOn and unsubscribeOn keep the
        // request and its disposal on IO threads, and observeOn comes last so that only the
        // delivery of results moves to the main thread.
        return BaseMvpModel.canCancleExecute(ApiManage.getServiceInstance().boxLuckRecord(rid, pageNo, pageSize)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), callback);
    }

    /**
     * The room id here is a long, while boxLuckRecord takes its rid as a String; each is forwarded
     * in the type the service method declares.
     */
    public static Disposable findPkSwitch(long rid, final HttpCallback<FindPkSwitchBean> callback) {
        return BaseMvpModel.canCancleExecute(ApiManage.getServiceInstance().findPkSwitch(rid)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), callback);
    }

    public static Disposable getExchangeMall(final HttpCallback<ExchangeMall.DataBean> callback) {
        return BaseMvpModel.canCancleExecute(ApiManage.getServiceInstance().getExchangeMall()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), callback);
    }

    public static Disposable getLuckyList(final HttpCallback<LuckyList.DataBean> callback) {
        return BaseMvpModel.canCancleExecute(ApiManage.getServiceInstance().getLuckyList()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), callback);
    }

    /**
     * type is forwarded untouched; this method neither checks nor maps its value.
     */
    public static Disposable getLuckyPrize(long roomUid, int type, final HttpCallback<List<PrizeInfo>> callback) {
        return BaseMvpModel.canCancleExecute(ApiManage.getServiceInstance().getLuckyPrize(roomUid, type)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), callback);
    }

    /**
     * Runs through execute instead of canCancleExecute, so nothing is returned and the caller
     * cannot cancel this request from here. pageModel and pageSize are forwarded as given.
     */
    public static void getRoomBlackList(long uid, int pageModel, int pageSize, final HttpCallback<RoomBlackResponse> callback) {
        BaseMvpModel.execute(ApiManage.getServiceInstance().getRoomBlackList(uid, pageModel, pageSize)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), callback);
    }

    /**
     * Looks up a room by a String roomUid. getUserRoomGet below has the same shape but calls a
     * different service method, and both yield RoomInfo.
     */
    public static Disposable getRoomGet(String roomUid, final HttpCallback<RoomInfo> callback) {
        return BaseMvpModel.canCancleExecute(ApiManage.getServiceInstance().getRoomGet(roomUid)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), callback);
    }

    /**
     * Like the other execute-based calls, it returns void, so a screen that closes early has no
     * Disposable to cancel.
     */
    public static void getRoomManagerList(long uid, final HttpCallback<List<UserInfo>> callback) {
        BaseMvpModel.execute(ApiManage.getServiceInstance().getRoomManagerList(uid)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), callback);

    }

    /**
     * Yields a plain List of UserInfo. requestPkRoomTop calls requestRoomTopThree instead and gets
     * a FindPkRankingListBean.
     */
    public static Disposable getRoomTopThree(long uid, final HttpCallback<List<UserInfo>> callback) {
        return BaseMvpModel.canCancleExecute(ApiManage.getServiceInstance().getRoomTopThree(uid)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), callback);
    }

    public static Disposable getUserRoomGet(String uid, final HttpCallback<RoomInfo> callback) {
        return BaseMvpModel.canCancleExecute(ApiManage.getServiceInstance().getUserRoomGet(uid)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), callback);
    }

    /**
     * The seven request values go to the service in exactly this order: boxId, isAll, roomUid,
     * uid, count, goodsId, goodsAmount. Any change to the parameters here must keep that order.
     */
    public static Disposable openBox(int boxId, boolean isAll, long roomUid, long uid, final int count,
                                          int goodsId, int goodsAmount, final HttpCallback<OpenBoxResult> callback) {
        return BaseMvpModel.canCancleExecute(ApiManage.getServiceInstance().openBox(boxId, isAll,roomUid,uid,count,goodsId,goodsAmount)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) , callback);
    }
    /**
     * count is sent as given, with no check for zero or negative amounts, and the service's answer
     * arrives as an ExchangeResult.
     */
    public static Disposable postFlowerExchange(int count,final HttpCallback<ExchangeResult> callback){
        return BaseMvpModel.canCancleExecute(ApiManage.getServiceInstance().postFlowerExchange(count)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) ,callback);
    }

    /**
     * roomUid is a String here and in setRoomManager, while the blacklist calls take it as a long.
     * It is cancellable from nowhere because it uses execute.
     */
    public static void removeRoomManager(long targetUid, String roomUid, long uid, final HttpCallback<String> callback) {
        BaseMvpModel.execute(ApiManage.getServiceInstance().removeRoomManager(targetUid,roomUid,uid)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()),callback);
    }

    /**
     * Both ids are forwarded as longs; the response is parsed into a CharmValueBean.
     */
    public static Disposable requestCharmInfo(long targetUid, long roomUid, final HttpCallback<CharmValueBean> callback) {
        return BaseMvpModel.canCancleExecute(ApiManage.getServiceInstance().requestCharmInfo(targetUid,roomUid)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()),callback);
    }

    /**
     * Despite its name, this forwards to the service's requestOperationCharmSwitch, passing
     * targetUid, roomUid and uid in that order.
     */
    public static Disposable requestCharmSwitch(long targetUid, long roomUid, long uid, final HttpCallback<RequestCharmSwitch> callback) {
        return BaseMvpModel.canCancleExecute(ApiManage.getServiceInstance().requestOperationCharmSwitch(targetUid,roomUid,uid)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),callback);
    }

    /**
     * Forwards to requestRoomTopThree, not getRoomTopThree, so the result type differs from
     * getRoomTopThree's.
     */
    public static Disposable requestPkRoomTop(long uid, final HttpCallback<FindPkRankingListBean> callback) {
        return BaseMvpModel.canCancleExecute(ApiManage.getServiceInstance().requestRoomTopThree(uid).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),callback);
    }

    public static Disposable requestRoomInfo(long roomId, final HttpCallback<RoomInfo> callback) {
        return BaseMvpModel.canCancleExecute(ApiManage.getServiceInstance().requestRoomInfo(roomId).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()) , callback);
    }

    /**
     * Calls the service's followUserRoomIn. roomType and attentionUid pass through unchanged
     * alongside the room and user ids.
     */
    public static Disposable requestUserRoomIn(long roomUid, long uid, String roomType, long attentionUid, final HttpCallback<RoomInfo> callback) {
        return BaseMvpModel.canCancleExecute(ApiManage.getServiceInstance().followUserRoomIn(roomUid,uid,roomType,attentionUid).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),callback);
    }

    /**
     * Pairs with roomRemoveBlack: both take the same roomUid and uid, both use execute, and both
     * report a String.
     */
    public static void roomAddBlack(long roomUid, long uid, final HttpCallback<String> callback) {
        BaseMvpModel.execute(ApiManage.getServiceInstance().roomAddBlack(roomUid,uid).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),callback);
    }

    /**
     * Takes no request arguments, so whatever identifies the order must come from the service
     * layer.
     */
    public static Disposable roomOwnerCancelOrder(final HttpCallback<String> callback) {
        return BaseMvpModel.canCancleExecute(ApiManage.getServiceInstance().roomOwnerCancelOrder().subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),callback);
    }

    /**
     * roomTag is passed through as given, with no null or empty check here.
     */
    public static Disposable roomOwnerInfinitePkSwitchPk(String roomTag, final HttpCallback<String> callback) {
        return BaseMvpModel.canCancleExecute(ApiManage.getServiceInstance().roomOwnerInfinitePkSwitchPk(roomTag).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),callback);
    }

    /**
     * Sends both tags in the order roomTag, pkRoomTag; swapping them would subscribe the other
     * room.
     */
    public static Disposable roomOwnerPkSubscribe(String roomTag, String pkRoomTag, final HttpCallback<String> callback) {
        return BaseMvpModel.canCancleExecute(ApiManage.getServiceInstance().roomOwnerPkSubscribe(roomTag,pkRoomTag).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),callback);

    }

    public static Disposable roomOwnerSetPkSwitch(final HttpCallback<String> callback) {
        return BaseMvpModel.canCancleExecute(ApiManage.getServiceInstance().roomOwnerSetPkSwitch().subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),callback);
    }

    public static void roomRemoveBlack(long roomUid, long uid, final HttpCallback<String> callback) {
        BaseMvpModel.execute(ApiManage.getServiceInstance().roomRemoveBlack(roomUid,uid).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),callback);
    }

    public static Disposable sendRoomTextMsg(long roomUid, long uid, String message, final HttpCallback<String> callback) {
        return BaseMvpModel.canCancleExecute(ApiManage.getServiceInstance().sendRoomTextMsg(roomUid,uid,message).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),callback);
    }

    /**
     * Unlike removeRoomManager, this sends no uid, only targetUid and roomUid.
     */
    public static void setRoomManager(long targetUid, String roomUid, final HttpCallback<String> callback) {
        BaseMvpModel.execute(ApiManage.getServiceInstance().setRoomManager(targetUid,roomUid).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),callback);
    }

    public static Disposable treeSwitch(final HttpCallback<PlantSwitchBean> callback) {
        return BaseMvpModel.canCancleExecute(ApiManage.getServiceInstance().treeSwitch().subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),callback);
    }
}
