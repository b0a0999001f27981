/* Stand-in for the closed AMap location SDK (the device location service, not rebuilt): see AMapLocationClient. */
package com.amap.api.location;

/** The request settings; the stand-in answers each start once, whatever they say. */
public class AMapLocationClientOption {
    public enum AMapLocationMode { Battery_Saving, Device_Sensors, Hight_Accuracy }

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private boolean needAddress = true;
    private boolean onceLocation;
    private boolean wifiScan = true;
    private long interval = 2000;

    public AMapLocationMode getLocationMode() { return locationMode; }
    public void setLocationMode(AMapLocationMode mode) { locationMode = mode; }
    public boolean isNeedAddress() { return needAddress; }
    public void setNeedAddress(boolean need) { needAddress = need; }
    public boolean isOnceLocation() { return onceLocation; }
    public void setOnceLocation(boolean once) { onceLocation = once; }
    public boolean isWifiScan() { return wifiScan; }
    public void setWifiScan(boolean scan) { wifiScan = scan; }
    public long getInterval() { return interval; }
    public void setInterval(long ms) { interval = ms; }
}
