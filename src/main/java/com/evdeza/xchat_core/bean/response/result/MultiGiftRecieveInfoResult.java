/*
 * Fixes the ServiceResult payload type to MultiGiftReceiveInfo.
 */
package com.evdeza.xchat_core.bean.response.result;

import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.gift.MultiGiftReceiveInfo;

public class MultiGiftRecieveInfoResult extends ServiceResult<MultiGiftReceiveInfo> {
}
