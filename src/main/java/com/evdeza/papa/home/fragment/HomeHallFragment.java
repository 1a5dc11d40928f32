/*
 * Shows the hall chat room through a child ChatRoomMessageFragment and keeps its content area
 * sized around the soft keyboard. When the hall room is already entered at activity creation, or
 * later through the enter-success EventBus key, a HallRoomInitTask is posted. Received messages
 * then come back through getMsgSuccess, which requests sender user info before passing them to the
 * child fragment. Recording start and stop from AudioObservable switch local RTC audio off and on.
 * EventBus and audio registrations are paired between onActivityCreated and onDestroyView, and the
 * keyboard listener between onCreate and onDestroy.
 */
package com.evdeza.papa.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.KeyboardUtils;
import com.feiyou666.tangdou.R;
import com.netease.nim.uikit.audionotice.AudioObservable;
import com.netease.nim.uikit.audionotice.AudioObserver;
import com.netease.nim.uikit.audionotice.MsgInitUserInfoListener;
import com.netease.nim.uikit.business.chatroom.fragment.ChatRoomMessageFragment;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.evdeza.papa.common.widget.dialog.ConfirmDialog;
import com.evdeza.papa.utils.ScreenUtils;
import com.evdeza.papa.utils.LogUtils;
import com.evdeza.xchat_core.config.AppEventBusBean;
import com.evdeza.xchat_core.manager.HallChatRoomManage;
import com.evdeza.xchat_core.manager.RtcEngineManager;
import com.evdeza.xchat_core.manager.UserInfoCacheManager;
import com.evdeza.xchat_core.manager.YouthModelManager;
import com.evdeza.xchat_core.utils.EvnImUIdParseUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 大厅
 */
public class HomeHallFragment extends TFragment implements View.OnClickListener, AudioObserver, MsgInitUserInfoListener, KeyboardUtils.OnSoftInputChangedListener {
    ChatRoomMessageFragment messageFragment;
    private FrameLayout contentLayout;
    private LinearLayout titleBar;
    private ImageView ruleView;
    private View maskView;


    public static HomeHallFragment newInstance() {
        return new HomeHallFragment();
    }

    /**
     * Does nothing until the manager reports the room entered. The enter-success event calls this
     * again, so a fragment created before entry still initialises once entry completes.
     */
    private void initHallMessages() {
        if (HallChatRoomManage.getInstance().isEnterHallRoom()) {
            LogUtils.print("'home tab初始化 init");
            getHandler().postDelayed(new HallRoomInitTask(HomeHallFragment.this), 50);
        }
    }

    private void initViews() {
        maskView = findView(R.id.view_mask);
        titleBar = findView(R.id.ll_title_bar);
        ruleView = findView(R.id.iv_rule);
        ruleView.setOnClickListener(this);
        contentLayout = findView(R.id.fl_content);
        ScreenUtils.addStatusBarPadding(getActivity(), titleBar);
        // The child fragment is declared in the layout, so it is looked up by id rather than
        // created here.
        messageFragment = (ChatRoomMessageFragment) getChildFragmentManager().findFragmentById(R.id.chat_room_message_fragment);
    }

    @Override
    public void onSoftInputChanged(int height) {
        // The tab bar belongs to the host activity. If it is absent, findViewById returns null and
        // no resizing happens.
        View bottomRoot = requireActivity().findViewById(R.id.main_tab_layout);
        if (contentLayout != null && bottomRoot != null) {
            // Height 0 means the keyboard is hidden. For example, with a 2400 px screen, a 150 px
            // tab bar and a 200 px title bar, the content gets 2050 px. With a 900 px keyboard it
            // gets 2400 - 900 - 200 = 1300 px.
            if (height == 0) {
                com.blankj.utilcode.util.LogUtils.d(height, bottomRoot.getHeight());
                contentLayout.getLayoutParams().height = ScreenUtil.getRealScreenSize(requireActivity()).y - bottomRoot.getHeight() - titleBar.getHeight();
            } else {
                contentLayout.getLayoutParams().height = ScreenUtil.getRealScreenSize(requireActivity()).y - height - titleBar.getHeight();
            }

            // Changing LayoutParams.height alone does not re-measure the view. This call makes the
            // new height take effect.
            contentLayout.requestLayout();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void enterHallRoomSuccess(AppEventBusBean event) {
        // Both subscribers take AppEventBusBean, so each receives every such event and filters on
        // its own key.
        if ("tag_enter_hall_room_success_bus_key".equals(event.getKey())) {
            initHallMessages();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void exitHallRoom(AppEventBusBean event) {
        if ("tag_exit_hall_room_bus_key".equals(event.getKey())) {
            if (messageFragment != null) {
                messageFragment.exitLogin();
            }
        }
    }

    @Override
    public void getMsgSuccess(List<ChatRoomMessage> chatRoomMessages) {

        List<String> uidList = new ArrayList<>();
        // Only messages whose parsed uid is non-empty add to the request. Repeated senders are
        // added once per message.
        for (ChatRoomMessage chatRoomMessage : chatRoomMessages) {
            String uid = EvnImUIdParseUtil.getMessageMyPlatefromUid(chatRoomMessage);
            if (!TextUtils.isEmpty(uid)) {
                uidList.add(uid);
            }
        }

        if (uidList.size() > 0) {
            //请求用户信息 后显示打屏消息
            UserInfoCacheManager.getInstance().requestUsersInfo(uidList).subscribe(userList -> {
                        LogUtils.log("公聊大厅消息用户信息初始化成功");
                        messageFragment.addMsgInListByAfterInitUser(chatRoomMessages);
                    },
                    throwable -> {
                        LogUtils.log("公聊大厅消息用户信息初始化失败");
                        messageFragment.addMsgInListByAfterInitUser(chatRoomMessages);
                    });
        } else {
            // When no message yields a uid, messages are shown at once without a network request.
            messageFragment.addMsgInListByAfterInitUser(chatRoomMessages);
        }


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AudioObservable.getInstance().attach(this);
        // Registration comes before initHallMessages, and initViews runs before it, so the child
        // fragment is set before any event or init task can reach it.
        EventBus.getDefault().register(this);
        initViews();
        initHallMessages();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach this fragment, not its child, so they are forwarded for the child's own
        // requests.
        if (messageFragment != null) {
            messageFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_rule) {
            // Title and content come from the hall manager at click time, so the latest notice is
            // shown.
            new ConfirmDialog(getActivity()).show(HallChatRoomManage.getInstance().getHallNoticeTitle(), HallChatRoomManage.getInstance().getHallNoticeContent(), true);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KeyboardUtils.registerSoftInputChangedListener(requireActivity(), this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This undoes the register made in onCreate, so the activity stops calling a dead fragment.
        KeyboardUtils.unregisterSoftInputChangedListener(requireActivity().getWindow());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_hall, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        AudioObservable.getInstance().detach(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so the mask follows youth-mode changes made while another
        // screen was in front.
        if (YouthModelManager.getInstance().isReadyOpenYouthModel()) {
            maskView.setVisibility(View.VISIBLE);
        } else {
            maskView.setVisibility(View.GONE);
        }
    }


    @Override
    public void refreshTabHallSendMsg(ChatRoomMessage chatRoomMessage) {
        // Observer callbacks can arrive after the fragment leaves its activity. This returns early
        // instead of touching a dead UI.
        if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (messageFragment != null && messageFragment.messageListPanel != null) {
            messageFragment.messageListPanel.onMsgSend(chatRoomMessage);
        }
    }


    @Override
    public void startRecord() {
        // Local RTC audio is switched off while recording runs, and stopRecord switches it back
        // on.
        RtcEngineManager.get().setLocalAudio(false);
    }

    @Override
    public void stopRecord() {
        RtcEngineManager.get().setLocalAudio(true);
    }
}
