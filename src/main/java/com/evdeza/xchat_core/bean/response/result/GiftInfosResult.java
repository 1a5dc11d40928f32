package com.evdeza.xchat_core.bean.response.result;

import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.bills.bean.TextInfos;

/**
*礼物结果类
*
 */

public class GiftInfosResult extends ServiceResult<TextInfos> {
}
