package com.talrevo.base.ybuts;

/** The base SDK's log helper: hands on to blankj utilcode. */
public final class LogUtils {
    private LogUtils() {
    }

    public static void e(Object... contents) { com.blankj.utilcode.util.LogUtils.e(contents); }
    public static void d(Object... contents) { com.blankj.utilcode.util.LogUtils.d(contents); }
    public static void i(Object... contents) { com.blankj.utilcode.util.LogUtils.i(contents); }
    public static void eTag(String tag, Object... contents) { com.blankj.utilcode.util.LogUtils.eTag(tag, contents); }
}
