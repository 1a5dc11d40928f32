/*
 * Records app analytics. Each event is copied into a fresh map with its name and label, then sent
 * to Umeng, written to the local log file, sent to the log service and posted to the server. Timed
 * events keep their start times in a map keyed by event and label. Page and session calls go only
 * to Umeng.
 */
package com.evdeza.xchat_core.statistic;

import android.content.Context;

import com.evdeza.papa.utils.LogUtils;
import com.evdeza.xchat_core.statistic.protocol.LogProtocol;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计: an event goes to Umeng, the local log file, the log service and the server's records;
 * pages and sessions to Umeng. Surplus old log files are deleted when it is made.
 */
class StatisticModel {
    private final LogModel mLogModel = new LogModel();
    private final Map<String, Long> mStartTimes = new HashMap<>();

    StatisticModel() {
        mLogModel.deleteLogFiles().subscribe();
    }

    void onEvent(Context context, String event, String label, Map<String, String> paramsMap) {
        // Copying leaves the caller's map untouched, and event and label overwrite any entries
        // with those keys. For example, event "gift", label "room" and {count=3} give {count=3,
        // event=gift, label=room}.
        Map<String, String> params = paramsMap == null ? new HashMap<>() : new HashMap<>(paramsMap);
        params.put("event", event);
        if (label != null) params.put("label", label);
        MobclickAgent.onEvent(context, event, params);
        LogWrapper wrapper = LogFactory.create(LogProtocol.LogLevel.INFO, LogProtocol.Topic.STATISTIC, () -> event);
        for (Map.Entry<String, String> entry : params.entrySet()) wrapper.append(entry.getKey(), entry.getValue());
        mLogModel.logToLocalFile(wrapper);
        mLogModel.sendAliyunLog(wrapper);
        // A failed post to the server is only logged; a success needs no handling.
        mLogModel.sendStatisticToService(params).subscribe(data -> {
        }, e -> LogUtils.error("统计发送失败:" + e.getMessage()));
    }

    void onEventStart(Context context, String event, String label) {
        // The key joins event and label, so a null label gives "event/null". A second start before
        // the end replaces the first start time.
        mStartTimes.put(event + "/" + label, System.currentTimeMillis());
    }

    /** The event with its duration (ms) since the matching onEventStart. */
    void onEventEnd(Context context, String event, String label, Map<String, String> paramsMap) {
        // remove makes each start count only once, and with no start no duration is added. For
        // example, a start at 1000 ms and an end at 3500 ms give duration "2500".
        Long start = mStartTimes.remove(event + "/" + label);
        Map<String, String> params = paramsMap == null ? new HashMap<>() : new HashMap<>(paramsMap);
        if (start != null) params.put("duration", String.valueOf(System.currentTimeMillis() - start));
        onEvent(context, event, label, params);
    }

    void onPageStart(Context context, String alias) {
        MobclickAgent.onPageStart(alias);
    }

    void onPageEnd(Context context, String alias) {
        MobclickAgent.onPageEnd(alias);
    }

    void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    void onResume(Context context) {
        MobclickAgent.onResume(context);
    }
}
