package com.evdeza.xchat_core.statistic;

import com.aliyun.sls.android.sdk.model.Log;

/**
 * 日志封装类
 */
public class LogWrapper extends Log {
    /**
     * Outside this package, instances come from LogFactory.create.
     */
    LogWrapper() {}

    /**
     * 添加日志信息的字段
     * @param key 字段名
     * @param value 字段值
     */
    public LogWrapper append(String key, String value) {
        super.PutContent(key, value);
        return this;
    }
}
