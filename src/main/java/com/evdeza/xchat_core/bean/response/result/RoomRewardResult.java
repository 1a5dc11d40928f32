/*
 * Fixes the ServiceResult payload type to RewardBean.
 */
package com.evdeza.xchat_core.bean.response.result;

import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.im.custom.bean.RewardBean;

public class RoomRewardResult extends ServiceResult<RewardBean> {

}
