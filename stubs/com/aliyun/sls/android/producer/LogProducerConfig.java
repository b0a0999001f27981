/* Stand-in for the closed Aliyun SLS log producer (a log service, not rebuilt): logs go to the device log. */
package com.aliyun.sls.android.producer;

/** Holds the settings; the stand-in sends nothing, so they are accepted and not used. */
public class LogProducerConfig {
    public LogProducerConfig(String endpoint, String project, String logstore, String accessKeyId, String accessKeySecret) {
    }

    public void setTopic(String topic) { }
    public void addTag(String key, String value) { }
    public void setPacketLogBytes(int n) { }
    public void setPacketLogCount(int n) { }
    public void setPacketTimeout(int ms) { }
    public void setMaxBufferLimit(int n) { }
    public void setSendThreadCount(int n) { }
    public void setPersistent(int on) { }
    public void setPersistentFilePath(String path) { }
    public void setPersistentForceFlush(int on) { }
    public void setPersistentMaxFileCount(int n) { }
    public void setPersistentMaxFileSize(int n) { }
    public void setPersistentMaxLogCount(int n) { }
}
