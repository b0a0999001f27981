/*
 * Reads and writes small values in MMKV key-value storage, split across two stores that never
 * share keys. setLong, setInt, the long/int getters that take a default, and the fixed-key time
 * and template pairs all open the instance with ID "LOCK" in multi-process mode. set() and the
 * remaining getters use the default instance. So getLong(key, d) and getLong(key) read different
 * stores: a value written by setLong is not seen by the one-argument getLong, and one written by
 * set() is not seen by getLong(key, d). Each call reopens its instance by ID instead of keeping
 * it.
 */
package com.lanronex.utils;

import com.tencent.mmkv.MMKV;

import java.util.Set;

public class XMmkvUtil {
    public static void setLong(String key, long value) {
        // Multi-process mode lets other processes of the app read what is written under the same
        // ID.
        MMKV kv = MMKV.mmkvWithID("LOCK", MMKV.MULTI_PROCESS_MODE);
        kv.encode(key,value);
    }

    public static long getLong(String key, long defValue) {
        MMKV kv = MMKV.mmkvWithID("LOCK", MMKV.MULTI_PROCESS_MODE);
        return kv.decodeLong(key,defValue);
    }
    public static void setInt(String key, int value) {
        MMKV kv = MMKV.mmkvWithID("LOCK", MMKV.MULTI_PROCESS_MODE);
        kv.encode(key,value);
    }

    public static int getInt(String key, int defValue) {
        MMKV kv = MMKV.mmkvWithID("LOCK", MMKV.MULTI_PROCESS_MODE);
        return kv.decodeInt(key,defValue);
    }

    /**
     * setTime and getTime pair on key "adtime", and setVideoTime and getVideoTime on "showTime";
     * the getters return 0 when nothing was stored.
     */
    public static void setTime(long value) {
        MMKV kv = MMKV.mmkvWithID("LOCK", MMKV.MULTI_PROCESS_MODE);
        kv.encode("adtime",value);
    }

    public static void setMineTemplate(Set<String> value) {
        MMKV kv = MMKV.mmkvWithID("LOCK", MMKV.MULTI_PROCESS_MODE);
        kv.encode("templates",value);
    }

    /**
     * Decodes without a default, so a missing key yields null rather than an empty set.
     */
    public static Set<String> getMineTemplate() {
        MMKV kv = MMKV.mmkvWithID("LOCK", MMKV.MULTI_PROCESS_MODE);
        return kv.decodeStringSet("templates");
    }

    public static long getTime() {
        MMKV kv = MMKV.mmkvWithID("LOCK", MMKV.MULTI_PROCESS_MODE);
        return kv.decodeLong("adtime");
    }

    public static void setVideoTime(long value) {
        MMKV kv = MMKV.mmkvWithID("LOCK", MMKV.MULTI_PROCESS_MODE);
        kv.encode("showTime",value);
    }

    public static long getVideoTime() {
        MMKV kv = MMKV.mmkvWithID("LOCK", MMKV.MULTI_PROCESS_MODE);
        return kv.decodeLong("showTime");
    }

    /**
     * Dispatches on the runtime type. For example, set("n", 5) autoboxes to Integer and is stored
     * as an int; null or any other type, such as a Set, is skipped without error.
     */
    public static void set(String key, Object value){
        MMKV kv = MMKV.defaultMMKV();
        if (value instanceof Integer) {
            kv.encode(key, ((Integer) value).intValue());
        } else if(value instanceof Long){
            kv.encode(key, ((Long) value).longValue());
        } else if(value instanceof Float){
            kv.encode(key, ((Float) value).floatValue());
        } else if(value instanceof Double){
            kv.encode(key, ((Double) value).doubleValue());
        } else if(value instanceof Boolean){
            kv.encode(key, ((Boolean) value).booleanValue());
        } else if(value instanceof String){
            kv.encode(key, (String)value);
        } else if(value instanceof byte[]){
            kv.encode(key, (byte[])value);
        }

    }

    public static long getLong(String key) {
        MMKV kv = MMKV.defaultMMKV();
        return kv.decodeLong(key);
    }

    public static int getInt(String key) {
        MMKV kv = MMKV.defaultMMKV();
        return kv.decodeInt(key);
    }

    public static String getString(String key) {
        MMKV kv = MMKV.defaultMMKV();
        return kv.decodeString(key);
    }

    public static boolean getBoolean(String key) {
        MMKV kv = MMKV.defaultMMKV();
        return kv.decodeBool(key);
    }
    public static boolean getBooleanNew(String key) {
        MMKV kv = MMKV.defaultMMKV();
        return kv.decodeBool(key, false);
    }

    /**
     * Returns defValue only when the stored value is null, that is, missing; a stored empty string
     * comes back as an empty string.
     */
    public static String getString(String key, String defValue) {
        String value = getString(key);
        return value == null ? defValue : value;
    }

    public static boolean getBoolean(String key, boolean defValue) {
        MMKV kv = MMKV.defaultMMKV();
        return kv.decodeBool(key, defValue);
    }
}
