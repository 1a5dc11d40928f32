package com.evdeza.xchat_core.bean.response.result;

import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.room.bean.RoomInfo;

/**
 * RoomInfoResult
 *
 */
public class RoomInfoResult extends ServiceResult<RoomInfo> {
}
