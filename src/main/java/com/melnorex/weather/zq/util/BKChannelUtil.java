/*
 * Reads the build channel name from the app's UMENG_CHANNEL manifest meta-data, returning an empty
 * string for a null context or a null result.
 */
package com.melnorex.weather.zq.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.umeng.analytics.AnalyticsConfig;

public class BKChannelUtil {

    /**
     * 渠道打包   getChannel(context)
     *
     * @param context 上下文
     * @return 渠道
     */
    public static String getChannel(Context context) {
        return getChannelName(context);
    }

    public static String getChannelName(Context context) {
        if (context == null) {
            return "";
        }
        String channelName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null && applicationInfo.metaData != null) {
                    // String.valueOf turns a missing key into the text "null" rather than null, so
                    // the null check below does not catch that case.
                    channelName = String.valueOf(applicationInfo.metaData.get("UMENG_CHANNEL"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Only when the lookup throws does the Umeng analytics SDK's own channel value take
            // over.
            channelName = AnalyticsConfig.getChannel(context);
        }
        if (channelName == null) {
            return "";
        }
        return channelName;
    }

}
