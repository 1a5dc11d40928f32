/* Stand-in for the aliyun log service SDK (not served here): its LogGroup - records sharing a topic and a source. */
package com.aliyun.sls.android.sdk.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LogGroup {

    private final String topic;
    private final String source;
    private final List<Log> logs = new ArrayList<>();

    public LogGroup(String topic, String source) {
        this.topic = topic;
        this.source = source;
    }

    public void PutLog(Log log) {
        logs.add(log);
    }

    public String getTopic() {
        return topic;
    }

    public String getSource() {
        return source;
    }

    public List<Log> getLogs() {
        return Collections.unmodifiableList(logs);
    }
}
