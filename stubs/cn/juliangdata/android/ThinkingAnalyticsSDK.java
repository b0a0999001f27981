/* Stand-in for the closed Juliang (ThinkingData-style) analytics SDK (not rebuilt): events go to the log. */
package cn.juliangdata.android;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class ThinkingAnalyticsSDK {
    private static ThinkingAnalyticsSDK instance;

    private ThinkingAnalyticsSDK() {
    }

    /** The one instance, for the given app id and report server. */
    public static synchronized ThinkingAnalyticsSDK sharedInstance(Context context, String appId, String serverUrl) {
        if (instance == null) instance = new ThinkingAnalyticsSDK();
        return instance;
    }

    public void track(String eventName, JSONObject properties) {
        Log.i("ThinkingAnalyticsSDK", eventName + " " + properties);
    }
}
