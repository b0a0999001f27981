/*
 * Holds two string keys naming flags for whether the database and followed-city data are
 * initialised.
 */
package com.melnorex.weather.zq.ext;

public class BKAppConstants {

    // 是否初始化了db
    public static final String LOCK_IS_INIT_DB = "lock_is_init_db";
    // 是否初始化了 关注城市数据
    public static final String LOCK_IS_INIT_FAVITER = "lock_is_init_faviter";

}
