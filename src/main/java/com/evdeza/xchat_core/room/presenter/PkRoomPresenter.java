/*
 * Drives a PK room screen through an IPkRoomView: it fetches room info, enters and exits a room,
 * and asks for chat members. Entering runs in two stages: a server join call, then an Rx chain
 * that enters the room through AvRoomModel, loads mic data through MicApiInfoManager and starts
 * the RTC engine on the main thread. Room state is shared through the AvRoomDataManager singleton,
 * whose current room and mic queue map are read and written here. Each view callback is skipped
 * when no view is attached.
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
import com.evdeza.xchat_core.room.view.IPkRoomView;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class PkRoomPresenter extends BaseMvpPresenter<IPkRoomView> {

    private final AvRoomModel mAvRoomModel;
    /**
     * When the enter-room error message equals this code, dealEnterRoomError exits the room before
     * reporting failure.
     */
    private static final String GET_ROOM_FROM_IMNET_ERROR = "-1101";
    /**
     * Code given to enterRoomFail for the missing-room, bad IM room info and no-permission errors;
     * other cases pass -1.
     */
    public static final int ENTER_ROOM_FAILED = -1102;
    /**
     * Holds the latest enter-room subscription so onDestroyPresenter can dispose it; it is
     * assigned only after the join call succeeds.
     */
    private Disposable getMicUserInfoDisposable;

    public PkRoomPresenter() {
        mAvRoomModel = new AvRoomModel();
    }

    @Override
    public void onDestroyPresenter() {
        super.onDestroyPresenter();
        if (getMicUserInfoDisposable != null) {
            getMicUserInfoDisposable.dispose();
            getMicUserInfoDisposable = null;
        }
    }

    public void requestRoomInfoFromService(String roomId) {
        // An empty or null id returns with no view callback, so the view hears neither success nor
        // failure.
        if (TextUtils.isEmpty(roomId)) {
            return;
        }
        mAvRoomModel.requestRoomInfoFromService(roomId, new HttpCallback<RoomInfo>() {

            @Override
            public void onFail(int code, String error) {
                if (getMvpView() != null) {
                    getMvpView().requestRoomInfoFailView(error);
                }
            }

            @Override
            public void onSuccess(RoomInfo roomInfo) {
                // A success with no body is reported as a failure with a fixed message rather than
                // server text.
                if (roomInfo == null) {
                    if (getMvpView() != null) {
                        getMvpView().requestRoomInfoFailView("进入房间失败");
                    }
                } else {
                    if (getMvpView() != null) {
                        // The heartbeat time reaches the mic info manager before the view hears of
                        // success, and only while a view is attached.
                        MicApiInfoManager.getInstance().setPollingTime(roomInfo.heartbeatTime);

                        getMvpView().requestRoomInfoSuccessView(roomInfo);
                    }
                }
            }
        });
    }

    /**
     * 进入房间
     *
     * @param roomInfo
     */
    public void userRoomIn(RoomInfo roomInfo, String pass, long invitePlatformRoomId) {
        enterRoom(roomInfo, pass, invitePlatformRoomId);
    }

    private void enterRoom(final RoomInfo roomInfo, final String pass, final long invitePlatformRoomId) {
        // Mic seats from any earlier room are cleared before joining, so none carry over into the
        // new room.
        AvRoomDataManager.get().mMicQueueMemberMap.clear();
        // exitRoom is asynchronous and is not awaited; the join request below is sent right after
        // it.
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            LogUtils.print("AvRoomPresenter-----enterRoom---");
            // 退出旧的房间
            exitRoom();
        }

        // Joins with the current uid, the owner uid from roomInfo, the password and the inviting
        // room id; a failure passes the server code and message straight to the view.
        ApiManage.requestUserRoomIn(CoreManager.getCore(IAuthCore.class).getCurrentUid(), roomInfo.getUid(), pass, invitePlatformRoomId, new HttpCallback<RoomInfo>() {
            @Override
            public void onFail(int code, String error) {
                if (getMvpView() != null) {
                    getMvpView().enterRoomFail(code, error);
                }
            }

            @Override
            public void onSuccess(RoomInfo data) {
                String owner = roomInfo.homeowner;

                if (!TextUtils.isEmpty(owner)) {
                    IMNetEaseManager.get().addRoomNoticeMessage(owner);
                }
                // The passed roomInfo, not the returned data, becomes the shared current room.
                AvRoomDataManager.get().mCurrentRoomInfo = roomInfo;

                // Mic data is loaded only after the model enters the room; results are observed on
                // the main thread, where RTC starts for the current uid before the view is told.
                getMicUserInfoDisposable = mAvRoomModel.enterRoom(roomInfo.getRoomId(), 0)
                        .flatMap(MicApiInfoManager.getInstance()::dealApiMicInfoByPk) // 查询麦
                        .compose(bindToLifecycle())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(micInfo -> {
                                    long currentUid = CoreManager.getCore(IAuthCore.class).getCurrentUid();

                                    //打开RTC引擎
                                    RtcEngineManager.get().startRtcEngine(currentUid);
                                    if (getMvpView() != null) {
                                        getMvpView().enterRoomSuccess();
                                    }
                                },
                                throwable -> {
                                    dealEnterRoomError(throwable);
                                });
            }
        });
    }

    private void dealEnterRoomError(Throwable throwable) {
        throwable.printStackTrace();
        String message = throwable.getMessage();
        // A null message becomes empty text, since switching on a null String throws; it then
        // falls to the default case.
        switch (message == null ? "" : message) {
            case "404":
            case "13002":
                if (getMvpView() != null) {
                    getMvpView().enterRoomFail(ENTER_ROOM_FAILED, "聊天室不存在");//聊天室不存在!
                }
                break;
            // Example: an error with message -1101 is logged, starts exitRoom, then reports
            // ENTER_ROOM_FAILED.
            case GET_ROOM_FROM_IMNET_ERROR:
                Logger.t("AvRoomPresenter").e("GET_ROOM_FROM_IMNET_ERROR 云信消息错误异常，退出房间");
                exitRoom();
                if (getMvpView() != null) {
                    getMvpView().enterRoomFail(ENTER_ROOM_FAILED, "云信进入聊天室后,返回的聊天室信息异常"); //云信进入聊天室后,返回的聊天室信息异常
                }
                break;
            case "13003":
                if (getMvpView() != null) {
                    getMvpView().showBlackEnterRoomView();//您已被拉黑!
                }
                break;
            case "13001":
                if (getMvpView() != null) {
                    getMvpView().enterRoomFail(-1, "IM主连接状态异常");
                }
                break;
            case "403":
                if (getMvpView() != null) {
                    getMvpView().enterRoomFail(ENTER_ROOM_FAILED, "无权限");
                }
                break;
            case "414":
                if (getMvpView() != null) {
                    getMvpView().enterRoomFail(-1, "参数错误");
                }
                break;
            default:
                if (getMvpView() != null) {
                    getMvpView().enterRoomFail(-1, "云信进入房间异常");
                }
                break;
        }

        // Event 20 is posted after every case, the default included.
        IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(20));
    }

    /**
     * 退出房间
     */
    public void exitRoom() {
        LogUtils.print("AvRoomPresenter---exitRoom-");
        RoomInfo room = AvRoomDataManager.get().mCurrentRoomInfo;
        mAvRoomModel.exitRoom(new HttpCallback<String>() {
            // A failed exit is ignored: the view is not told.
            @Override
            public void onFail(int code, String error) {

            }

            @Override
            public void onSuccess(String data) {
                if (getMvpView() != null) {
                    // The room left, taken when exit was requested (a room entered meanwhile is not it).
                    getMvpView().exitRoom(room);
                }
            }
        });
    }

    /**
     * 请求普通聊天成员
     */
    public void getNormalChatMember() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (null == roomInfo) {
            return;
        }

        long uid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
        // Nothing is returned or sent to a view here; the room id goes to the model as text with
        // the current uid.
        mAvRoomModel.getNormalChatMember(String.valueOf(roomInfo.getRoomId()), uid);
    }
}
