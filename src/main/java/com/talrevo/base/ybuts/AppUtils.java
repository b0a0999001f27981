package com.talrevo.base.ybuts;

/** The base SDK's app helper: hands on to blankj utilcode. */
public final class AppUtils {
    private AppUtils() {
    }

    public static String getAppVersionName() { return com.blankj.utilcode.util.AppUtils.getAppVersionName(); }
}
