/*
 * Keeps analytics identity values in public static strings that start empty, with a plain getter
 * for each so Java callers read the current value. Anyone can write the fields directly;
 * initDeviceId, for example, assigns fingerprint and oaid. Access is not locked.
 */
package com.talrevo.base.ybase;

/** The identity fields sent with every analytics event; set when the device id is made (initDeviceId). */
public final class JuliangAnalytics {
    public static String fingerprint = "";
    public static String oaid = "";
    public static String sn = "";
    public static String imei = "";
    public static String mac = "";
    public static String idfa = "";
    public static String ua = "";
    public static String user_id = "";
    public static String app_source = "";
    public static String channel = "";

    private JuliangAnalytics() {
    }

    public static String getFingerprint() { return fingerprint; }
    public static String getOaid() { return oaid; }
    public static String getSn() { return sn; }
    public static String getImei() { return imei; }
    public static String getMac() { return mac; }
    public static String getIdfa() { return idfa; }
    public static String getUa() { return ua; }
    /**
     * Getter names keep the fields' underscores, so user_id is read through getUser_id.
     */
    public static String getUser_id() { return user_id; }
    public static String getApp_source() { return app_source; }
    public static String getChannel() { return channel; }
}
