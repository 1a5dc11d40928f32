/*
 * Listener for lottery campaign announcements, which receives each one as a LotteryInfo.
 */
package com.evdeza.xchat_core.activity;

import com.evdeza.xchat_core.activity.bean.LotteryInfo;

/**
 * Callbacks about the app's activities (campaigns), received by
 * @CoreClient(coreClientClass = IActivityCoreClient.class) methods.
 */
public interface IActivityCoreClient {
    void onReceiveLotteryActivity(LotteryInfo lotteryInfo);
}
