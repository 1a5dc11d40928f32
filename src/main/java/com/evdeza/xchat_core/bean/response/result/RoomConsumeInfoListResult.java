/*
 * Fixes the ServiceResult payload type to a list of RoomConsumeInfo.
 */
package com.evdeza.xchat_core.bean.response.result;

import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.room.queue.bean.RoomConsumeInfo;

import java.util.List;

public class RoomConsumeInfoListResult extends ServiceResult<List<RoomConsumeInfo>> {
}
