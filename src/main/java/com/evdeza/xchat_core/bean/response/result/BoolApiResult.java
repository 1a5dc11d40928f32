/*
 * Fixes the ServiceResult payload type to a Boolean.
 */
package com.evdeza.xchat_core.bean.response.result;

import com.evdeza.xchat_core.bean.response.ServiceResult;

public class BoolApiResult extends ServiceResult<Boolean> {
}
