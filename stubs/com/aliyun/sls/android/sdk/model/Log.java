/* Stand-in for the aliyun log service SDK (not served here): its Log - one log record, its fields and its __time__ (seconds). */
package com.aliyun.sls.android.sdk.model;

import java.util.HashMap;
import java.util.Map;

public class Log {

    private final Map<String, Object> mContent = new HashMap<>();

    public Log() {
        mContent.put("__time__", (int) (System.currentTimeMillis() / 1000));
    }

    public void PutContent(String key, String value) {
        if (key == null || key.isEmpty()) return;
        mContent.put(key, value == null ? "" : value);
    }

    public Map<String, Object> GetContent() {
        return mContent;
    }

    /** The fields as a bean property, so JSON writers (fastjson) see them. */
    public Map<String, Object> getContent() {
        return mContent;
    }
}
