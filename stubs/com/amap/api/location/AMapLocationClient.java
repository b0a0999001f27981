/*
 * Stand-in for the closed AMap location SDK (the device location service, not rebuilt). Each
 * startLocation reports one location, on the main thread, from the setting (system property)
 * "amap.location" = "province,city,district,adCode"; with no setting it reports error 12.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    public static final String LOCATION_SETTING = "amap.location";

    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private final Runnable report = () -> {
        if (listener != null) listener.onLocationChanged(current());
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void startLocation() {
        main.post(report);
    }

    public void stopLocation() {
        main.removeCallbacks(report);
    }

    private static AMapLocation current() {
        String setting = System.getProperty(LOCATION_SETTING, "");
        String[] p = setting.split(",", -1);
        if (p.length < 4) return new AMapLocation(12, "no location: set " + LOCATION_SETTING, null, null, null, null);
        return new AMapLocation(0, "success", p[0].trim(), p[1].trim(), p[2].trim(), p[3].trim());
    }
}
