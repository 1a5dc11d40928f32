/*
 * Fixes the ServiceResult payload type to AccountInfo.
 */
package com.evdeza.xchat_core.bean.response.result;

import com.evdeza.xchat_core.auth.AccountInfo;
import com.evdeza.xchat_core.bean.response.ServiceResult;

public class IdQueryUserInfoResult extends ServiceResult<AccountInfo> {
}
