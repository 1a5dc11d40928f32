/*
 * Fixes the ServiceResult payload type to FaceListInfo.
 */
package com.evdeza.xchat_core.bean.response.result;

import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.room.face.FaceListInfo;

public class FaceResult extends ServiceResult<FaceListInfo> {
}
