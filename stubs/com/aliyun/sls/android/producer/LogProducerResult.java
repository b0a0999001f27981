/* Stand-in for the closed Aliyun SLS log producer (a log service, not rebuilt): logs go to the device log. */
package com.aliyun.sls.android.producer;

public enum LogProducerResult {
    LOG_PRODUCER_OK, LOG_PRODUCER_INVALID;

    public static LogProducerResult fromInt(int code) {
        return code == 0 ? LOG_PRODUCER_OK : LOG_PRODUCER_INVALID;
    }
}
