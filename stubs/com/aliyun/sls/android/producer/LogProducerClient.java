/* Stand-in for the closed Aliyun SLS log producer (a log service, not rebuilt): logs go to the device log. */
package com.aliyun.sls.android.producer;

public class LogProducerClient {
    private final LogProducerCallback callback;

    public LogProducerClient(LogProducerConfig config, LogProducerCallback callback) {
        this.callback = callback;
    }

    public LogProducerResult addLog(Log log, int flush) {
        android.util.Log.i("LogProducerClient", String.valueOf(log));
        if (callback != null) callback.onCall(0, "", "", 0, 0);
        return LogProducerResult.LOG_PRODUCER_OK;
    }
}
