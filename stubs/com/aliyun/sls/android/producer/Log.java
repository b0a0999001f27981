/* Stand-in for the closed Aliyun SLS log producer (a log service, not rebuilt): logs go to the device log. */
package com.aliyun.sls.android.producer;

import java.util.LinkedHashMap;
import java.util.Map;

public class Log {
    private final Map<String, String> content = new LinkedHashMap<>();

    public void putContent(String key, String value) {
        content.put(key, value);
    }

    @Override
    public String toString() {
        return content.toString();
    }
}
