/*
 * Holds only Event, whose getName gives the name an event is recorded under.
 */
package com.evdeza.xchat_core.statistic.protocol;

/**
 * 统计协议
 */
public class StatisticsProtocol {
    public interface Event {
        String getName();
    }
}
