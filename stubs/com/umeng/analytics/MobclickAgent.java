/* Stand-in for the closed Umeng analytics SDK (not rebuilt): events go to the log. Only the members the app calls. */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    public static void onEvent(Context context, String eventId) {
        Log.i("MobclickAgent", "event " + eventId);
    }
}
