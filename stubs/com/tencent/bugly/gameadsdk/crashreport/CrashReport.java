package com.tencent.bugly.gameadsdk.crashreport;

import android.content.Context;

/**
 * Stand-in for the crash-reporting service: it keeps how it was started, so a run can read it,
 * and sends nothing anywhere.
 */
public class CrashReport {
    public static String appId;
    public static boolean debug;
    public static UserStrategy strategy;

    public static void initCrashReport(Context context, String appId, boolean debug, UserStrategy strategy) {
        CrashReport.appId = appId;
        CrashReport.debug = debug;
        CrashReport.strategy = strategy;
    }

    public static class UserStrategy {
        public boolean uploadProcess;

        public UserStrategy(Context context) {
        }

        public void setUploadProcess(boolean uploadProcess) {
            this.uploadProcess = uploadProcess;
        }
    }
}
