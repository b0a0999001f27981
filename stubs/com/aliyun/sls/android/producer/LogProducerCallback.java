/* Stand-in for the closed Aliyun SLS log producer (a log service, not rebuilt): logs go to the device log. */
package com.aliyun.sls.android.producer;

public interface LogProducerCallback {
    void onCall(int resultCode, String reqId, String errorMessage, int logBytes, int compressedBytes);
}
