/*
 * Builds a fresh LogWrapper preset with the common level, topic and event-id fields, keyed by
 * LogProtocol.CommonKey names. Any argument passed as null is left out of the content.
 */
package com.evdeza.xchat_core.statistic;

import com.evdeza.xchat_core.statistic.protocol.LogProtocol;

/**
 * 日志工厂
 */

public class LogFactory {
    /**
     * 创建基本日志信息
     *
     * @param level 日志等级{@link LogProtocol.LogLevel}
     * @param topic 日志主题{@link LogProtocol.Topic}
     * @param event 日志事件id{@link LogProtocol.Event}
     */
    public static LogWrapper create(LogProtocol.LogLevel level,
                                    LogProtocol.Topic topic, LogProtocol.Event event) {
        LogWrapper wrapper = new LogWrapper();
        if (level != null)
            wrapper.PutContent(LogProtocol.CommonKey.KEY_LOG_LEVEL.getName(), String.valueOf(level.getLevel()));
        if (topic != null) wrapper.PutContent(LogProtocol.CommonKey.KEY_TOPIC.getName(), topic.getName());
        if (event != null) wrapper.PutContent(LogProtocol.CommonKey.KEY_EVENT_ID.getName(), event.getName());
        return wrapper;
    }

}
