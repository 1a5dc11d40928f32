package com.evdeza.xchat_core.bean.response.result;

import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.initial.InitInfo;

/**
 * InitResult
 *
 */
public class InitResult extends ServiceResult<InitInfo> {
}
