/*
 * Starts the hall chat room inside the hall fragment's message fragment when run. It passes the
 * hall room id as a string, the value 1 and the cached login user's level sequence. Afterwards it
 * registers the hall fragment as the init-user listener on the message list panel.
 */
package com.evdeza.papa.home.fragment;

import com.evdeza.xchat_core.manager.HallChatRoomManage;
import com.evdeza.xchat_core.user.IUserCore;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_framework.coremanager.CoreManager;

/**
 * 初始化大厅聊天室
 */
class HallRoomInitTask implements Runnable {
    final HomeHallFragment hallFragment;

    HallRoomInitTask(HomeHallFragment hallFragment) {
        this.hallFragment = hallFragment;
    }

    @Override
    public void run() {
        // Read the current user's level, -1 if unknown.
        UserInfo userInfo = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
        int seqNumber = -1;
        if (userInfo != null && userInfo.getUserLevelVo() != null) seqNumber = userInfo.getUserLevelVo().experLevelSeq;

        // Initialize the hall chat room with the user's level.
        this.hallFragment.messageFragment.init(String.valueOf(HallChatRoomManage.getInstance().getHallRoomId()), 1, seqNumber);

        // The panel is checked after init runs; when it is null no listener is attached, so the
        // hall fragment gets no init-user callback from this run.
        if (this.hallFragment.messageFragment.messageListPanel != null) {
            this.hallFragment.messageFragment.messageListPanel.addInitUserListener(this.hallFragment);
        }

    }
}
