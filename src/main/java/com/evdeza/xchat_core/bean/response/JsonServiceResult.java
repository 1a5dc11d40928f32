package com.evdeza.xchat_core.bean.response;

import com.google.gson.JsonElement;

/**
 * 用于Json的ServiceResult解析
 */

public class JsonServiceResult extends ServiceResult<JsonElement> {
}
