package com.bytedance.applog;

import android.content.Context;

/**
 * Stand-in for an ad-attribution SDK: it sends nothing and keeps how it was started.
 */
public class AppLog {
    public static InitConfig config;
    public static boolean enableLog;

    public static synchronized void init(Context context, InitConfig initConfig) {
        config = initConfig;
    }

    public static void setEnableLog(boolean enable) {
        enableLog = enable;
    }
}
