/*
 * Fixes the ServiceResult payload type to GiftListInfo.
 */
package com.evdeza.xchat_core.bean.response.result;

import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.gift.GiftListInfo;

public class GiftResult extends ServiceResult<GiftListInfo> {
}
