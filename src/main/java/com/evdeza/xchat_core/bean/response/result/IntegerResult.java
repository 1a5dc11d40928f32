package com.evdeza.xchat_core.bean.response.result;

import com.evdeza.xchat_core.bean.response.ServiceResult;

/**
 * IntegerResult
 *
 */
public class IntegerResult extends ServiceResult<Integer> {
}
