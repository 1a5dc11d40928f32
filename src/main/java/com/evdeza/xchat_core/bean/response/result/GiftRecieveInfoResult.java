/*
 * Fixes the ServiceResult payload type to GiftReceiveInfo.
 */
package com.evdeza.xchat_core.bean.response.result;

import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.gift.GiftReceiveInfo;

public class GiftRecieveInfoResult extends ServiceResult<GiftReceiveInfo> {
}
