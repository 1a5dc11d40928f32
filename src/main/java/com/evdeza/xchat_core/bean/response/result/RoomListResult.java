package com.evdeza.xchat_core.bean.response.result;

import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.room.bean.RoomInfo;

import java.util.List;

/**
 * RoomListResult
 *
 */
public class RoomListResult extends ServiceResult<List<RoomInfo>> {
}
