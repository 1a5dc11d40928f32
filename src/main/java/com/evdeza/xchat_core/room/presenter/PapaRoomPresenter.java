/*
 * Drives entering and leaving a voice room for an attached view. userRoomIn asks the server to
 * admit the current user; on success it records the room in the shared AvRoomDataManager, joins
 * the IM chat room through AvRoomModel, processes mic seat info and starts the RTC engine before
 * telling the view. IM-side failures are mapped by message code to view calls and then broadcast
 * as a room event. exitRoom captures the current room before leaving so the view learns which room
 * was left, and onDestroyPresenter disposes the kept join subscription.
 */
package com.evdeza.xchat_core.room.presenter;

import android.text.TextUtils;

import com.evdeza.papa.libcommon.callback.HttpCallback;
import com.evdeza.papa.utils.LogUtils;
import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.base.BaseMvpPresenter;
import com.evdeza.xchat_core.manager.AvRoomDataManager;
import com.evdeza.xchat_core.manager.IMNetEaseManager;
import com.evdeza.xchat_core.manager.MicApiInfoManager;
import com.evdeza.xchat_core.manager.RoomEvent;
import com.evdeza.xchat_core.manager.RtcEngineManager;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_core.room.model.AvRoomModel;
import com.evdeza.xchat_core.room.view.IPapaRoomView;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class PapaRoomPresenter extends BaseMvpPresenter<IPapaRoomView> {
    /**
     * Code handed to enterRoomFail for the permission, missing-room and bad IM room-info cases;
     * the other mapped cases pass -1.
     */
    public static final int ENTER_ROOM_FAILED = -1102;
    /**
     * Kept as a string because errors are matched against the throwable's message text, not a
     * number.
     */
    private static final String GET_ROOM_FROM_IMNET_ERROR = "-1101";

    private final AvRoomModel mAvRoomModel = new AvRoomModel();
    /**
     * Reassigned on each successful server admit, so only the latest join subscription is held for
     * disposal.
     */
    private Disposable getMicUserInfoDisposable;

    /**
     * 进入房间失败处理
     *
     * @param throwable 异常信息
     */
    private void dealEnterRoomError(Throwable throwable) {
        throwable.printStackTrace();
        // String.valueOf turns a null message into "null", which lands in the default branch
        // instead of making the switch throw.
        switch (String.valueOf(throwable.getMessage())) {
            case "13003": // 黑名单
                if (getMvpView() != null) {
                    getMvpView().showBlackEnterRoomView();
                }
                break;
            case "414":
                if (getMvpView() != null) {
                    getMvpView().enterRoomFail(-1, "参数错误");
                }
                break;
            case "403":
                if (getMvpView() != null) {
                    getMvpView().enterRoomFail(ENTER_ROOM_FAILED, "无权限");
                }
                break;
            case "404":
            case "13002": // IM提示：聊天室不存在
                if (getMvpView() != null) {
                    getMvpView().enterRoomFail(ENTER_ROOM_FAILED, "聊天室不存在");
                }
                break;
            case "13001":
                if (getMvpView() != null) {
                    getMvpView().enterRoomFail(-1, "IM主连接状态异常");
                }
                break;
            case GET_ROOM_FROM_IMNET_ERROR:
                Logger.t("AvRoomPresenter").e("GET_ROOM_FROM_IMNET_ERROR 云信消息错误异常，退出房间");
                // The IM join itself succeeded here, so the room is left before the failure is
                // reported.
                exitRoom();
                if (getMvpView() != null) {
                    getMvpView().enterRoomFail(ENTER_ROOM_FAILED, "云信进入聊天室后,返回的聊天室信息异常");
                }
                break;
            default:
                if (getMvpView() != null) {
                    getMvpView().enterRoomFail(-1, "云信进入房间异常");
                }
                break;
        }
        // Runs after every branch, so listeners receive event 20 for any IM-side enter failure,
        // whatever its code.
        IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(20));
    }


    /**
     * Clears mic seat members, leaves any current room, then asks the server to admit the user
     * with psw and uid.
     */
    private void enterRoom(RoomInfo roomInfo, String psw, long uid) {
        // 清空在坑位成员表
        AvRoomDataManager.get().mMicQueueMemberMap.clear();

        // The server request below is sent without waiting for exitRoom's callback.
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            LogUtils.log("AvRoomPresenter-----enterRoom---");
            exitRoom();
        }

        ApiManage.requestUserRoomIn(CoreManager.getCore(IAuthCore.class).getCurrentUid(), roomInfo.getUid(), psw, uid, new HttpCallback<RoomInfo>() {
            @Override
            public void onSuccess(RoomInfo data) {
                // Taken from the passed roomInfo, not the server reply; a null or empty nick skips
                // the notice.
                String cachedNick = roomInfo.homeowner;

                if (!TextUtils.isEmpty(cachedNick)) {
                    IMNetEaseManager.get().addRoomNoticeMessage(cachedNick);
                }

                // The caller's roomInfo becomes the current room; the reply data is not stored.
                AvRoomDataManager.get().mCurrentRoomInfo = roomInfo;

                // 调用接口进入云信房间
                getMicUserInfoDisposable = mAvRoomModel.enterRoom(roomInfo.getRoomId(), 0)
                        // 处理是否在坑位的消息
                        .flatMap(MicApiInfoManager.getInstance()::dealApiMicInfo)
                        // 处理生命周期
                        .compose(bindToLifecycle())
                        // 消息发送到主线程
                        .observeOn(AndroidSchedulers.mainThread())
                        // 订阅接受消息
                        .subscribe(sparseArray -> {
                            // Reached only after the IM join and mic info processing both succeed;
                            // any upstream error skips the RTC start and goes to
                            // dealEnterRoomError instead.
                            long currentUid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
                            RtcEngineManager.get().startRtcEngine(currentUid);

                            if (getMvpView() != null) {
                                getMvpView().enterRoomSuccess();
                            }
                        }, throwable -> {
                            dealEnterRoomError(throwable);
                        });
            }

            @Override
            public void onFail(int code, String error) {
                // A server rejection passes its code and message straight through, with no IM join
                // and no room event.
                if (getMvpView() != null) {
                    getMvpView().enterRoomFail(code, error);
                }
            }
        });
    }

    /**
     * 退出语音房间
     */
    public void exitRoom() {
        LogUtils.log("AvRoomPresenter---exitRoom-");
        // The room left, taken before the exit clears it (a room entered meanwhile is not it).
        RoomInfo room = AvRoomDataManager.get().mCurrentRoomInfo;
        // A failed leave has an empty handler, so the view is not told of it.
        mAvRoomModel.exitRoom(new HttpCallback<String>() {
            @Override
            public void onSuccess(String data) {
                if (getMvpView() != null) {
                    // room is null when no room was current at the time of the call.
                    getMvpView().exitRoom(room);
                }
            }

            @Override
            public void onFail(int code, String error) {

            }
        });
    }

    public void getNormalChatMember() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // With no current room there is no room id to query, so nothing is requested.
        if (roomInfo == null)
            return;

        long uid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
        // The model receives the room id as a string; this presenter gets no result back from the
        // call.
        mAvRoomModel.getNormalChatMember(String.valueOf(roomInfo.getRoomId()), uid);
    }

    @Override
    public void onDestroyPresenter() {
        super.onDestroyPresenter();
        // Cleared to null after disposing so a second destroy call does not dispose it again.
        if (getMicUserInfoDisposable != null) {
            getMicUserInfoDisposable.dispose();
            getMicUserInfoDisposable = null;
        }
    }

    public void requestRoomInfoFromService(String uid) {
        // A null or empty uid returns silently, without any view callback.
        if (TextUtils.isEmpty(uid))
            return;

        mAvRoomModel.requestRoomInfoFromService(uid, new HttpCallback<RoomInfo>() {
            @Override
            public void onSuccess(RoomInfo roomInfo) {
                // A successful response with no room body is reported as a failure.
                if (roomInfo == null) {
                    if (getMvpView() != null) {
                        getMvpView().requestRoomInfoFailView("进入房间失败");
                    }
                    return;
                }

                if (getMvpView() != null) {
                    // The polling time is set only while a view is attached.
                    MicApiInfoManager.getInstance().setPollingTime(roomInfo.heartbeatTime);
                    getMvpView().requestRoomInfoSuccessView(roomInfo);
                }
            }

            @Override
            public void onFail(int code, String error) {
                if (getMvpView() != null) {
                    getMvpView().requestRoomInfoFailView(error);
                }
            }
        });
    }

    public void userRoomIn(RoomInfo roomInfo, String password, long uid) {
        // Public entry point; the whole enter sequence lives in enterRoom.
        enterRoom(roomInfo, password, uid);
    }
}
