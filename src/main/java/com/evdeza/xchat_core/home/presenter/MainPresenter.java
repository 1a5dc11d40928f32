/*
 * Backs the main screen's IMainView with independent server calls: push token registration,
 * leaving rooms, looking up a room to enter, hall chat config and entry, newcomer status, popups,
 * the tree switch and youth mode config. It also saves the channel string once storage permission
 * is granted. Results reach the view only while it is attached, and some calls write into the
 * HallChatRoomManage singleton instead. Two Disposable fields make a second room lookup or tree
 * switch request return early while the first is still running. getChatHallConfig has to load a
 * hall room id before enterHallRoom will enter anything.
 */
package com.evdeza.xchat_core.home.presenter;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.evdeza.papa.libcommon.callback.HttpCallback;
import com.evdeza.papa.utils.AppPath;
import com.evdeza.papa.utils.ChannelUtils;
import com.evdeza.papa.utils.LogUtils;
import com.evdeza.xchat_core.OldHttpObserver;
import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.base.BaseMvpPresenter;
import com.evdeza.xchat_core.bean.response.RequestError;
import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.bean.setting.YouthModelBean;
import com.evdeza.xchat_core.config.AppEventBusBean;
import com.evdeza.xchat_core.hall.bean.ChatHallConfig;
import com.evdeza.xchat_core.hall.bean.UserHallRoomStatusBean;
import com.evdeza.xchat_core.home.bean.NewComerBean;
import com.evdeza.xchat_core.home.bean.PopupInfo;
import com.evdeza.xchat_core.home.model.MainModel;
import com.evdeza.xchat_core.home.view.IMainView;
import com.evdeza.xchat_core.manager.AvRoomDataManager;
import com.evdeza.xchat_core.manager.HallChatRoomManage;
import com.evdeza.xchat_core.room.bean.PlantSwitchBean;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_core.room.model.AvRoomModel;
import com.evdeza.xchat_core.statistic.StatisticManager;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

public class MainPresenter extends BaseMvpPresenter<IMainView> {

    private final AvRoomModel roomModel = new AvRoomModel();
    private MainModel mainModel = new MainModel();
    private Disposable disposablePlantStatus;
    private Disposable roomInfoDisposable;


    /**
     * 添加友盟推送的token
     */
    public void addUmengPushToken(String token) {
        // Both callbacks are empty, so neither the result nor a failure has any effect here.
        ApiManage.umengDeviceToken(token, true, new HttpCallback<String>() {

            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onFail(int code, String error) {
            }
        });
    }

    /**
     * 退出推荐房间
     */
    public void exitRecommend() {
        LogUtils.e("exitRecommend----退出房间---");
        // The view's exitRecommend is called on failure as well as on success, so the screen moves
        // on whatever the server answers.
        roomModel.exitRoom(new HttpCallback<String>() {
            @Override
            public void onFail(int code, String error) {
                if (getMvpView() != null) {
                    getMvpView().exitRecommend();
                }
            }

            @Override
            public void onSuccess(String result) {
                if (getMvpView() != null) {
                    getMvpView().exitRecommend();
                }
            }
        });
    }


    /**
     * 退出房间
     */
    public void exitRoom() {
        LogUtils.e("MainPresenter----exitRoom---");
        // Unlike exitRecommend, a failed exit leaves the view untouched; only success calls
        // exitRoom on it.
        roomModel.exitRoom(new HttpCallback<String>() {
            @Override
            public void onFail(int code, String error) {
            }

            @Override
            public void onSuccess(String result) {
                if (getMvpView() != null) {
                    getMvpView().exitRoom();
                }
            }
        });

    }

    public void quitUserRoom() {
        // There is nothing to quit when no room is current. The room id below is read from the
        // same AvRoomDataManager state.
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) return;
        // subscribe() with no arguments starts the request and ignores its result.
        roomModel.quitUserRoom(
                CoreManager.getCore(IAuthCore.class).getCurrentUid(),
                CoreManager.getCore(IAuthCore.class).getTicket(),
                AvRoomDataManager.get().mCurrentRoomInfo.getRoomId()).subscribe();
    }

    /**
     * 查询房间信息
     *
     * @param roomId 待进入的房间ID
     */
    public void requestRoomInfoToIn(long roomId, long pkRoomId) {
        // A second call while a lookup is pending is dropped, even if it asks for a different
        // roomId or pkRoomId.
        if (roomInfoDisposable != null && !roomInfoDisposable.isDisposed()) return;
        // The returned Disposable is kept so the guard above can see this lookup is still running.
        // pkRoomId is not sent to the server; it is only handed back to the view along with the
        // room.
        roomInfoDisposable = ApiManage.requestRoomInfo(roomId, new HttpCallback<RoomInfo>() {
            @Override
            public void onFail(int code, String error) {
                if (getMvpView() != null) {
                    getMvpView().requestRoomInfoFaile(code, error);
                }
            }

            @Override
            public void onSuccess(RoomInfo roomInfo) {
                if (getMvpView() != null) {
                    // The statistic is sent only when a view is attached to receive the room.
                    StatisticManager.getInstance().sendUmeng("follow_in_success", null);
                    getMvpView().requestRoomInfoSuccess(roomInfo, pkRoomId);
                }
            }
        });
    }

    public void getCheckCharacter() {
        ApiManage.checkCharacter(new HttpCallback<UserHallRoomStatusBean>() {

            @Override
            public void onSuccess(UserHallRoomStatusBean bean) {
                // A mute takes precedence over the word check. A muted user gets the mute timer
                // and the end time is stored; only otherwise does a sensitive-word cooldown start.
                if (bean.isForbidden()) {
                    HallChatRoomManage.getInstance().startNoSpeakTimer(bean.getForbiddenEndTime(), "您已被禁言~");
                    HallChatRoomManage.getInstance().setmForbiddenEndTime(bean.forbiddenEndTime);
                } else if (bean.isCheckWords()) {
                    HallChatRoomManage.getInstance().startNoSpeakTimer(bean.sensitiveSecond, bean.sensitiveTpisStr());
                }
            }

            @Override
            public void onFail(int code, String error) {
            }
        });
    }

    public void getChatHallConfig(boolean isRefresh) {
        ApiManage.getChatHallConfig(new HttpCallback<ChatHallConfig>() {

            @Override
            public void onSuccess(ChatHallConfig hallConfig) {
                // The config is stored before the null check, so a null config is stored as well.
                // The check guards only the field copies and the hall entry.
                HallChatRoomManage.getInstance().setHallConfig(hallConfig);
                if (hallConfig != null) {
                    HallChatRoomManage.getInstance().setHallRoomId(hallConfig.hallRoomNum);
                    HallChatRoomManage.getInstance().setCanSendMsgLevel(hallConfig.speakGrade);
                    HallChatRoomManage.getInstance().setSendMaxLength(hallConfig.speakWordNum);
                    HallChatRoomManage.getInstance().setSpeakInterval(hallConfig.speakInterval);
                    // A refresh only updates the settings; only a call with isRefresh false enters
                    // the hall room.
                    if (!isRefresh) {
                        enterHallRoom();
                    }
                }
            }

            @Override
            public void onFail(int code, String error) {
            }
        });
    }

    private void enterHallRoom() {
        // A hall room id of zero or less skips entering altogether.
        if (HallChatRoomManage.getInstance().getHallRoomId() > 0) {
            LogUtils.d("公聊房间id=" + HallChatRoomManage.getInstance().getHallRoomId());
            // The numeric hall room id is converted to the string room id that EnterChatRoomData
            // takes.
            NIMClient.getService(ChatRoomService.class).enterChatRoomEx(new EnterChatRoomData(String.valueOf(HallChatRoomManage.getInstance().getHallRoomId())), 3).setCallback(new RequestCallback() {
                // 可以通过这个callback接口，收到成功或者失败的通知，接下来可以采取的动作
                @Override
                public void onSuccess(Object o) {
                    LogUtils.d("公聊房间---进入成功");
                    // The entered flag is set before the event is posted, so subscribers reacting
                    // to the event already see it as true.
                    HallChatRoomManage.getInstance().setEnterHallRoom(true);
                    EventBus.getDefault().post(new AppEventBusBean("tag_enter_hall_room_success_bus_key"
                            , "tag_enter_hall_room_success_bus_key"));
                }

                @Override
                public void onFailed(int code) {
                    // Failure and exception only log; the entered flag keeps its previous value
                    // and no event is posted.
                    LogUtils.e("公聊房间---进入失败 code=" + code);
                }

                @Override
                public void onException(Throwable throwable) {
                    LogUtils.e("公聊房间---进入异常");

                }
            });
        }
    }

    /**
     * 获取新人状态
     */
    public void getNewComerStatus() {
        ApiManage.getNewComerStatus(new HttpCallback<NewComerBean>() {


            @Override
            public void onSuccess(NewComerBean newComerBean) {
                if (getMvpView() != null) {
                    getMvpView().requestNewComerSuccess(newComerBean);
                }
            }

            @Override
            public void onFail(int code, String error) {

            }
        });
    }

    public void getPopupInfo() {
        // Errors from this request reach only the empty onFail. On success the data inside the
        // ServiceResult, not the wrapper, is passed to the view.
        mainModel.getPopupInfo(CoreManager.getCore(IAuthCore.class).getCurrentUid())
                .subscribe(new OldHttpObserver<ServiceResult<PopupInfo>>() {
                    @Override
                    public void onSuccess(ServiceResult<PopupInfo> result) {
                        if (getMvpView() != null) {
                            getMvpView().getPopupInfoSuccess(result.getData());
                        }
                    }

                    @Override
                    public void onFail(RequestError error) {

                    }
                });
    }

    // 请求种树开关状态，已在请求中则不重复请求
    public void plantingTreeStatus() {
        if (disposablePlantStatus != null && !disposablePlantStatus.isDisposed()) {
            LogUtils.e("ApiManage.treeSwitch 接口已经在请求了");
            return;
        }
        // The Disposable returned by treeSwitch is stored so the check above sees the request in
        // flight. Until it reports disposed, later calls return early.
        disposablePlantStatus = ApiManage.treeSwitch(new HttpCallback<PlantSwitchBean>() {

            @Override
            public void onSuccess(PlantSwitchBean msg) {
                if (getMvpView() != null) {
                    getMvpView().requestPlantTreeStatusSuccess(msg);
                }
            }

            @Override
            public void onFail(int code, String error) {
                if (getMvpView() != null) {
                    getMvpView().showErrorMsg(error);
                }
            }
        });

    }

    // 获得存储权限后保存渠道数据
    public void saveChannelData() {
        // The permission group is named by the string "STORAGE". The callback is attached before
        // request() so that the grant or denial is delivered to it.
        PermissionUtils permission = PermissionUtils.permission("STORAGE");
        permission.callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                // Writes the channel string to AppPath.CHANNEL_PATH; the result of the write is
                // not checked.
                FileIOUtils.writeFileFromString(AppPath.CHANNEL_PATH, ChannelUtils.getChannel());
            }

            @Override
            public void onDenied() {
                com.blankj.utilcode.util.LogUtils.d("存储权限已被拒绝");
            }
        });
        permission.request();
    }

    public void requestYouthModelConfig() {
        ApiManage.getYouthModelConfig(new HttpCallback<YouthModelBean>() {
            @Override
            public void onSuccess(YouthModelBean youthModelBean) {
                if (getMvpView() == null) {
                    return;
                }

                getMvpView().requestYouthModelConfigSuccess(youthModelBean);
            }

            @Override
            public void onFail(int code, String error) {
                // Failure is only logged; the view gets no call.
                LogUtils.e("请求青少年模式配置接口失败 code=" + code + "  error=" + error);
            }
        });
    }
}
