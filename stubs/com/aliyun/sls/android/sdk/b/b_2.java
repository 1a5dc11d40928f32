/* Stand-in for the aliyun log service SDK (not served here): its LogGroup under the shortened name the code uses - records sharing a topic and a source. */
package com.aliyun.sls.android.sdk.b;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class b_2 {

    private final String topic;
    private final String source;
    private final List<a_2> logs = new ArrayList<>();

    public b_2(String topic, String source) {
        this.topic = topic;
        this.source = source;
    }

    /** PutLog. */
    public void a(a_2 log) {
        logs.add(log);
    }

    public String getTopic() {
        return topic;
    }

    public String getSource() {
        return source;
    }

    public List<a_2> getLogs() {
        return Collections.unmodifiableList(logs);
    }
}
