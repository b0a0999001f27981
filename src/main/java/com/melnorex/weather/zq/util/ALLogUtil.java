/*
 * Sends key/value records through an Aliyun SLS producer client, each tagged with the app version
 * and device identifiers from YSky. The single static client is built lazily on the first alLog
 * call; if building throws, the error is swallowed and the client stays null, so each later call
 * retries init and, while it keeps failing, drops its record silently.
 */
package com.melnorex.weather.zq.util;

import android.util.Log;

import com.aliyun.sls.android.producer.LogProducerCallback;
import com.aliyun.sls.android.producer.LogProducerClient;
import com.aliyun.sls.android.producer.LogProducerConfig;
import com.aliyun.sls.android.producer.LogProducerResult;
import com.talrevo.base.YSky;
import com.blankj.utilcode.util.AppUtils;
import com.melnorex.weather.zq.app.BKMyApplication;

public class ALLogUtil {

    private static LogProducerClient client;


    private static void init() {
        if (client == null) {
            try {
                LogProducerConfig config = new LogProducerConfig("https://cn-hangzhou.log.aliyuncs.com", "ark", "android", "YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET");
                config.setTopic("app_log");
                config.addTag("appSource", "sjwifi");//应用来源
                // Packet limits of 1 MiB, 1024 records and a 3000 ms timeout, a 64 MiB buffer cap
                // and a single sending thread.
                config.setPacketLogBytes(1024 * 1024);
                config.setPacketLogCount(1024);
                config.setPacketTimeout(3000);
                config.setMaxBufferLimit(64 * 1024 * 1024);
                config.setSendThreadCount(1);
                config.setPersistent(0);
                // Persistence is passed as 0, and its file settings point at log.dat under the
                // app's files directory, capped at 10 files of 1 MiB and 65536 records.
                config.setPersistentFilePath(BKMyApplication.Companion.getCONTEXT().getFilesDir() + "/log.dat");
                config.setPersistentForceFlush(1);
                config.setPersistentMaxFileCount(10);
                config.setPersistentMaxFileSize(1024 * 1024);
                config.setPersistentMaxLogCount(64 * 1024);
                client = new LogProducerClient(config, new LogProducerCallback() {
                    @Override
                    public void onCall(int resultCode, String reqId, String errorMessage, int logBytes, int compressedBytes) {
                        // Send results are only written to logcat; nothing here acts on a failure
                        // code.
                        Log.d("LogProducerCallback", String.format("%s %s %s %s %s", LogProducerResult.fromInt(resultCode), reqId, errorMessage, logBytes, compressedBytes));
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    //发送数据
    public static void alLog(String title, String val) {
        try {
            if (client == null) {
                init();
            }
            // Fully qualified because android.util.Log is already imported under the same simple
            // name.
            com.aliyun.sls.android.producer.Log log = new com.aliyun.sls.android.producer.Log();
            log.putContent(title, val);
            log.putContent("appSource", "zqtq");//应用来源
            log.putContent("appVersion", AppUtils.getAppVersionName());//版本号
            log.putContent("fingerprint", YSky.getFingerprint());//设备指纹
            log.putContent("smId", YSky.getSMId());
            log.putContent("oaid", YSky.getOaid());//oaid
            log.putContent("adxId", YSky.getAdXId());//adXId
            log.putContent("fid", YSky.getRegisterId());
            client.addLog(log, 1);//添加日志
        } catch (Exception e) {

        }
    }


    //发送数据
    public static void flow(String val) {
        // Shorthand that logs val under the fixed key flow.
        alLog("flow", val);
    }

}
