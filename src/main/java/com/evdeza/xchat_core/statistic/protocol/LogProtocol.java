/*
 * Constants a log record is built from: its level, its topic and the field names every record
 * carries. Event lets any type name an event.
 */
package com.evdeza.xchat_core.statistic.protocol;

/**
 * 日志协议: levels, topics, event ids and the field names of a log record.
 */
public class LogProtocol {
    public enum LogLevel {
        /**
         * The record carries this number for the level, not the enum name.
         */
        INFO(4);

        private final int level;

        LogLevel(int level) {
            this.level = level;
        }

        public int getLevel() {
            return level;
        }
    }

    public enum Topic {
        STATISTIC("statistic");

        private final String name;

        Topic(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public interface Event {
        String getName();
    }

    public enum CommonKey {
        /**
         * Each key's name is the exact field name written into the record.
         */
        KEY_LOG_LEVEL("log_level"), KEY_TOPIC("topic"), KEY_EVENT_ID("event_id"),
        KEY_APP_VERSION("app_version"), KEY_OS("os"), KEY_OS_VERSION("os_version"),
        KEY_DEVICE_ID("device_id"), KEY_PHONE_MODEL("phone_model"), KEY_IP("ip");

        private final String name;

        CommonKey(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
